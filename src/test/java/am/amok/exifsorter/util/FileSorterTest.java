/*
 * Calls FileSorter.sortFiles on ImageFiles built by hand, with a sort date but no metadata read,
 * and checks the names and paths it computes. The third argument is the text put between a name
 * and its counter. Sources sit in "in" and the destination is "out" under the temp folder; files
 * exist on disk only where a test writes them to make a name taken.
 */
package am.amok.exifsorter.util;

import static am.amok.exifsorter.TestSupport.profile;
import static org.junit.jupiter.api.Assertions.assertEquals;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The naming rules of FileSorter.
 */
class FileSorterTest {
	@TempDir
	Path temp;

	/**
	 * The date is parsed in the default time zone; the file itself is not created.
	 */
	private ImageFile image(String name, String date) throws ParseException {
		File file = temp.resolve("in").resolve(name).toFile();
		ImageFile image = new ImageFile();
		image.setFile(file);
		image.setDirectory(file.getParent());
		image.setFileName(name);
		image.setExtension("jpg");
		image.setSortDateTimeOriginal(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
		return image;
	}

	@Test
	void aNameTakenOnDiskOrEarlierInTheRunGetsTheNextNumber() throws Exception {
		// 20080714.jpg already exists, so both photos of that day are numbered from 001 in the
		// order given, while the next day's free name gets no counter.
		Files.createDirectories(temp.resolve("out/2008"));
		Files.write(temp.resolve("out/2008/20080714.jpg"), new byte[0]);
		ImageFile first = image("a.jpg", "2008-07-14 10:00:00");
		ImageFile second = image("b.jpg", "2008-07-14 11:00:00");
		ImageFile other = image("c.jpg", "2008-07-15 12:00:00");

		FileSorter.sortFiles(Arrays.asList(first, second, other),
				profile(temp, "copy", "%year%", "%year%%month%%day%"), "_");
		assertEquals("20080714_001", first.getNewFileName());
		assertEquals("20080714_002", second.getNewFileName());
		assertEquals("20080715", other.getNewFileName());
		assertEquals(temp.resolve("out/2008").toString(), other.getNewPath());
	}

	@Test
	void alwaysCountNumbersEachNameFromOneOrFromZero() throws Exception {
		ImageFile first = image("a.jpg", "2008-07-14 10:00:00");
		ImageFile second = image("b.jpg", "2008-07-14 11:00:00");
		Profile profile = profile(temp, "copy", "", "%year%");
		// alwaysCount numbers a name even when it is free; one leading zero pads the counter to
		// two digits, so 1 shows as 01.
		profile.setAlwaysCount(true);
		profile.setLeadingZeros(1);

		FileSorter.sortFiles(Arrays.asList(first, second), profile, "-");
		assertEquals("2008-01", first.getNewFileName());
		assertEquals("2008-02", second.getNewFileName());

		// The same two images are named again; startWithZero moves the first counter to 00.
		profile.setStartWithZero(true);
		FileSorter.sortFiles(Arrays.asList(first, second), profile, "-");
		assertEquals("2008-00", first.getNewFileName());
		assertEquals("2008-01", second.getNewFileName());
	}

	@Test
	void aRenameToTheNameAFileAlreadyHasKeepsThatName() throws Exception {
		// The first photo already has the name it would be given, so the rename keeps it instead
		// of counting it against itself, and the other photo that day takes -001 in the same
		// folder.
		Files.createDirectories(temp.resolve("in"));
		Files.write(temp.resolve("in/20080714.jpg"), new byte[0]);
		ImageFile named = image("20080714.jpg", "2008-07-14 10:00:00");
		ImageFile other = image("a.jpg", "2008-07-14 11:00:00");

		FileSorter.sortFiles(Arrays.asList(named, other),
				profile(temp, "rename", "%year%", "%year%%month%%day%"), "-");
		assertEquals("20080714", named.getNewFileName());
		assertEquals("20080714-001", other.getNewFileName());
		assertEquals(temp.resolve("in").toString(), other.getNewPath());
	}

	@Test
	void theDateAdjustmentCarriesIntoDayMonthAndYear() throws Exception {
		ImageFile image = image("a.jpg", "2009-12-31 23:59:58");
		Profile profile = profile(temp, "copy", "%year%/%month%/%day%", "%hour%%minute%%second%");
		// The two seconds are added only when adjusteDate is on: 23:59:58 then becomes 2010-01-01
		// 00:00:00, changing year, month, day and time; without it the name stays 235958.
		profile.setSecondAdjustment(2);

		FileSorter.sortFiles(Arrays.asList(image), profile, "-");
		assertEquals("235958", image.getNewFileName());

		profile.setAdjusteDate(true);
		FileSorter.sortFiles(Arrays.asList(image), profile, "-");
		assertEquals(temp.resolve("out/2010/01/01").toString(), image.getNewPath());
		assertEquals("000000", image.getNewFileName());
	}

	@Test
	void theDirectoryTagIsReplacedInDirectoryFormatsOnly() throws Exception {
		ImageFile image = image("a.jpg", "2009-12-31 23:59:58");

		// In the directory format %dir% becomes the source folder's path, placed under out; in the
		// file format it stays as written, and %name% gives the name without extension.
		FileSorter.sortFiles(Arrays.asList(image), profile(temp, "copy", "%dir%", "%dir%%name%"), "-");
		assertEquals(temp.resolve("out") + File.separator + temp.resolve("in"), image.getNewPath());
		assertEquals("%dir%a", image.getNewFileName());
	}

	@Test
	void aDollarOrBackslashInAValueIsCopiedAsItIs() throws Exception {
		// $ and \ are what a java.util.regex replacement string treats as group references and
		// escapes; here they must come through unchanged.
		ImageFile image = image("a$1\\b.jpg", "2009-12-31 23:59:58");

		FileSorter.sortFiles(Arrays.asList(image), profile(temp, "copy", "", "%name%"), "-");
		assertEquals("a$1\\b", image.getNewFileName());
	}
}
