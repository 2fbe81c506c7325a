package am.amok.exifsorter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import am.amok.exifsorter.model.Profile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Display;

/**
 * The test photos (src/test/resources/photos) and the UI thread's event loop for the tests.
 */
public class TestSupport {

	/**
	 * Copies the named test photos into the directory and gives the copies.
	 */
	public static File[] copyPhotos(Path directory, String... names) throws IOException {
		Files.createDirectories(directory);
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			Path target = directory.resolve(names[i]);
			try (InputStream in = TestSupport.class.getResourceAsStream("/photos/" + names[i])) {
				Files.copy(in, target);
			}
			files[i] = target.toFile();
		}
		return files;
	}

	/**
	 * A profile that sorts into <tt>out</tt> under the directory.
	 */
	public static Profile profile(Path directory, String sortMethod, String directoryFormat,
			String fileFormat) {
		Profile profile = new Profile();
		profile.setSortMethod(sortMethod);
		profile.setDestinationDirectory(directory.resolve("out").toString());
		profile.setFormatStringDirectory(directoryFormat);
		profile.setFormatStringFile(fileFormat);
		return profile;
	}

	/**
	 * Dispatches the display's events until the condition holds, for at most 20 seconds.
	 */
	public static void pumpUntil(BooleanSupplier condition) {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		assertTrue(condition.getAsBoolean(), "timed out");
	}
}
