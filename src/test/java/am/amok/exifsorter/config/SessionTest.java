/*
 * Tests how Session reads the column setting and how it loads the profiles file. The tests work on
 * the live Session singleton and on the real profiles file in the user's home, so each one puts
 * back what it changes.
 */
package am.amok.exifsorter.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import am.amok.exifsorter.model.types.ColumnKind;
import am.amok.exifsorter.sorting.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The settings' columns and the profiles file.
 */
class SessionTest {
	private final Session session = Session.getInstance();

	@Test
	void getColumnsFallsBackToTheDefaultsForAMissingKeyAndGivesNoneForABlankValue() {
		// Kept so that the finally block can put the setting back.
		String stored = session.settings.getProperty(AppConstants.KEY_COLUMNS_POS);
		try {
			session.settings.remove(AppConstants.KEY_COLUMNS_POS);
			assertEquals(new ArrayList(session.defaultColumns()), new ArrayList(session.getColumns()));

			session.settings.setProperty(AppConstants.KEY_COLUMNS_POS, " ");
			assertTrue(session.getColumns().isEmpty());

			// The repeated 14 is kept only once, in the place it first appears, and the order of
			// the stored numbers is kept.
			session.settings.setProperty(AppConstants.KEY_COLUMNS_POS, "14,0,14");
			assertEquals(Arrays.asList(ColumnKind.EXIF_HEIGHT, ColumnKind.ES_FILE_NAME),
					new ArrayList(session.getColumns()));
		} finally {
			session.settings.setProperty(AppConstants.KEY_COLUMNS_POS, stored);
		}
	}

	@Test
	void aMissingOrBrokenProfilesFileFailsToLoadAndTheSessionRewritesIt() throws IOException {
		File missing = new File(AppConstants.USER_HOME, "missing-profiles.xml");
		// Loading a missing file fails but creates the file.
		assertThrows(IOException.class, () -> FileUtils.loadProfiles(missing.getPath()));
		assertTrue(missing.exists());

		File profiles = new File(AppConstants.USER_HOME + File.separator
				+ AppConstants.PROFILE_DIR_NAME, AppConstants.PROFILES_FILE_NAME);
		// Cut-off XML, which cannot be parsed.
		Files.write(profiles.toPath(), "<java><object class=".getBytes());
		assertThrows(IOException.class, () -> session.loadProfiles());
		// Once the failed load has rewritten the file, it loads again with as many profiles as the
		// session holds.
		assertEquals(session.profiles.size(), FileUtils.loadProfiles(profiles.getPath()).size());

		// A folder in the file's place can be neither read nor written.
		profiles.delete();
		profiles.mkdir();
		try {
			assertThrows(IOException.class, () -> session.loadProfiles());
		} finally {
			profiles.delete();
			// Writes the profiles file back after the folder is removed.
			session.saveProfiles();
		}
	}
}
