/*
 * Tests which files FileScanner finds in a temporary tree. The tree holds files with supported
 * extensions in mixed case, a file with another extension and a file one folder down. The tests
 * scan it with and without recursion, and with the scan already cancelled.
 */
package am.amok.exifsorter.sorting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import am.amok.exifsorter.config.AppConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Which files FileScanner finds.
 */
class FileScannerTest {
	@TempDir
	Path temp;

	@BeforeEach
	void files() throws IOException {
		Files.createDirectories(temp.resolve("sub"));
		// d.txt has no supported extension, and sub/e.jpg is found only by a recursive scan.
		String[] names = { "a.JPG", "b.Jpeg", "c.thm", "d.txt", "sub/e.jpg" };
		for (int i = 0; i < names.length; i++) {
			Files.write(temp.resolve(names[i]), new byte[0]);
		}
	}

	/**
	 * Gives only the names of the files found, so the tests do not depend on full paths.
	 */
	private Set scan(boolean recursive, boolean cancelled) {
		FileScanner scanner = new FileScanner();
		scanner.setExtensions(AppConstants.SUPPORTED_EXTENSIONS);
		scanner.setRecursive(recursive);
		// The scan is marked cancelled before it starts.
		scanner.setCancelled(cancelled);
		scanner.addDirectory(temp.toString());
		scanner.scan();
		Set names = new HashSet();
		for (Iterator it = scanner.getFiles().iterator(); it.hasNext();) {
			names.add(((File) it.next()).getName());
		}
		return names;
	}

	@Test
	void findsTheSupportedExtensionsInAnyCaseAndSubdirectoriesWhenRecursive() {
		assertEquals(new HashSet(java.util.Arrays.asList("a.JPG", "b.Jpeg", "c.thm", "e.jpg")),
				scan(true, false));
		assertEquals(new HashSet(java.util.Arrays.asList("a.JPG", "b.Jpeg", "c.thm")),
				scan(false, false));
	}

	@Test
	void aCancelledScanStops() {
		assertTrue(scan(true, true).isEmpty());
	}
}
