/*
 * Checks what MetadataReader.readMetadata fills into an ImageFile for copied test photos: the sort
 * status, path and extension, the EXIF date, make, model and ISO speed, and the IPTC values. Each
 * read starts from a new ImageFile holding only its file. The no-EXIF-date case uses a setting in
 * the shared Session singleton, so that test sets it back to "0" for the tests that run after it.
 */
package am.amok.exifsorter.sorting;

import static am.amok.exifsorter.TestSupport.copyPhotos;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import am.amok.exifsorter.config.AppConstants;
import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.types.SortStatus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What MetadataReader reads from a file.
 */
class MetadataReaderTest {
	@TempDir
	Path temp;

	/**
	 * A new reader and ImageFile on each call, so a second read of the same file sees a setting
	 * changed in between.
	 */
	private ImageFile read(File file) {
		ImageFile image = new ImageFile();
		image.setFile(file);
		return new MetadataReader().readMetadata(image);
	}

	@Test
	void readsTheExifDateAndValuesAndTheIptcValues() throws IOException {
		ImageFile image = read(copyPhotos(temp, "photo1.jpg")[0]);

		assertEquals(SortStatus.SORTABLE, image.getSortStatus());
		assertEquals(temp.toString(), image.getPath());
		assertEquals("jpg", image.getExtension());
		assertEquals("2008-07-14 10:20:30", image.getDateTimeOriginal());
		assertEquals(image.getOriginalDate(), image.getOriginalTime());
		assertEquals("Acme", image.getMake());
		assertEquals("Cam 1", image.getModel());
		assertEquals("200", image.getIsoSpeed());
		assertEquals("Paris", image.getCity());
		assertEquals("holiday", image.getKeywords());
		assertEquals("Jo Doe", image.getByLine());
		assertEquals("", image.getHeadline());
	}

	@Test
	void withoutAnExifDateTheSettingPicksTheFilesDateOrTheCurrentDate() throws IOException {
		File file = copyPhotos(temp, "noexif.jpg")[0];
		file.setLastModified(1200000000000L);
		Session session = Session.getInstance();
		try {
			session.settings.setProperty(AppConstants.KEY_NO_EXIF_DATE, "0");
			// Setting "0" takes the file's modification time less the default zone's raw offset,
			// daylight saving not counted: at +1 hour, 1200000000000 − 3600000 gives 1199996400000
			// ms.
			assertEquals(new Date(1200000000000L - TimeZone.getDefault().getRawOffset()),
					read(file).getOriginalDate());

			session.settings.setProperty(AppConstants.KEY_NO_EXIF_DATE, "1");
			// Setting "1" takes the moment of reading, which can only be bounded by clock readings
			// before and after.
			long before = System.currentTimeMillis();
			Date date = read(file).getOriginalDate();
			assertTrue(date.getTime() >= before && date.getTime() <= System.currentTimeMillis());
		} finally {
			// Runs even when an assertion fails, since Session is shared by the whole run.
			session.settings.setProperty(AppConstants.KEY_NO_EXIF_DATE, "0");
		}
	}

	@Test
	void aFileThatIsNotAJpegIsNotSortable() throws IOException {
		ImageFile image = read(copyPhotos(temp, "notajpeg.jpg")[0]);

		// An unparsable file is still marked loaded, with an empty date rather than null.
		assertEquals(SortStatus.NOT_SORTABLE, image.getSortStatus());
		assertTrue(image.isMetadataLoaded());
		assertEquals("", image.getDateTimeOriginal());
	}
}
