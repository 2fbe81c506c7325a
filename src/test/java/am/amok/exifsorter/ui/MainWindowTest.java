/*
 * Drives MainWindow's jobs by calling the methods its buttons call, on the default SWT Display:
 * adding a folder or files, previewing a profile, sorting by copy, move and rename, saving a
 * profile, closing, the update check and the image viewer. A new window is built before each test
 * and every shell is disposed after it. Background reading is waited out by pumping events until
 * the main shell is the only one open. The Session singleton and the settings folder under the
 * user's home outlive each test, so tests that change them restore them in finally blocks.
 */
package am.amok.exifsorter.ui;

import static am.amok.exifsorter.TestSupport.copyPhotos;
import static am.amok.exifsorter.TestSupport.pumpUntil;
import static am.amok.exifsorter.TestSupport.profile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import am.amok.exifsorter.config.AppConstants;
import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.types.ColumnKind;
import am.amok.exifsorter.model.types.SortStatus;
import am.amok.exifsorter.sorting.FileUtils;
import com.sun.net.httpserver.HttpServer;
import example.updates.UpdateServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the main window, each run the way its button runs it, past the native dialogs.
 */
class MainWindowTest {
	/**
	 * Folder under the user's home that the program writes its log, profiles and config into; the
	 * trailing separator lets a file name be appended directly.
	 */
	private static final String PROFILE_DIR = AppConstants.USER_HOME + File.separator
			+ AppConstants.PROFILE_DIR_NAME + File.separator;

	private final Session session = Session.getInstance();
	private MainWindow window;

	@TempDir
	Path temp;

	@BeforeEach
	void openWindow() {
		window = new MainWindow(Display.getDefault());
	}

	/**
	 * Disposing every shell, the window's and any dialog or viewer a test opened, leaves the next
	 * test's window as the only shell, which the shell-count waits rely on.
	 */
	@AfterEach
	void disposeShells() {
		Shell[] shells = Display.getDefault().getShells();
		for (int i = 0; i < shells.length; i++) {
			shells[i].dispose();
		}
	}

	/**
	 * addFiles reads in the background; the wait ends when no shell but the main window is open,
	 * which the tests take as reading being done.
	 */
	private void read(File... files) {
		window.addFiles(Arrays.asList(files));
		pumpUntil(() -> Display.getDefault().getShells().length == 1);
	}

	/**
	 * A linear search by file name; fail throws, so its generic return value is never actually
	 * returned, but it lets the call stand as the method's result.
	 */
	private ImageFile row(String fileName) {
		for (Iterator it = window.rows.iterator(); it.hasNext();) {
			ImageFile row = (ImageFile) it.next();
			if (row.getFileName().equals(fileName)) {
				return row;
			}
		}
		return fail("no row " + fileName);
	}

	@Test
	void addFolderReadsEachPhotoIntoARow() throws IOException {
		copyPhotos(temp, "photo1.jpg", "photo2.jpg", "noexif.jpg", "notajpeg.jpg");
		window.addFolder(temp.toString());
		// Waits for both: all four rows in the model and no shell but the main window.
		pumpUntil(() -> window.rows.size() == 4 && Display.getDefault().getShells().length == 1);

		assertEquals(4, window.viewer.getTable().getItemCount());
		assertEquals("2008-07-14 10:20:30", row("photo1.jpg").getDateTimeOriginal());
		assertEquals("Paris", row("photo1.jpg").getCity());
		assertEquals("Cam 2", row("photo2.jpg").getModel());
		// Without an EXIF date the photo stays sortable, the no-EXIF-date setting supplying a
		// date.
		assertEquals(SortStatus.SORTABLE, row("noexif.jpg").getSortStatus());
		assertEquals(SortStatus.NOT_SORTABLE, row("notajpeg.jpg").getSortStatus());
	}

	@Test
	void previewShowsTheNewNameAndPathInTheTable() throws IOException {
		read(copyPhotos(temp.resolve("in"), "photo1.jpg"));
		// For a photo dated 2008-07-14, "%year%/%month%" gives out/2008/07 under the destination
		// and "%day%_%name%" gives 14_photo1, the extension kept apart.
		window.showProfile(profile(temp, "copy", "%year%/%month%", "%day%_%name%"));

		ImageFile row = (ImageFile) window.rows.get(0);
		assertEquals("14_photo1", row.getNewFileName());
		assertEquals(temp.resolve("out/2008/07").toString(), row.getNewPath());
		// The default columns: file name, new file name, new path, ...
		assertEquals("14_photo1", window.viewer.getTable().getItem(0).getText(1));
		assertEquals(row.getNewPath(), window.viewer.getTable().getItem(0).getText(2));
	}

	@Test
	void sortCopiesTheSortablePhotos() throws IOException {
		File[] files = copyPhotos(temp.resolve("in"), "photo1.jpg", "notajpeg.jpg");
		read(files);

		// Only the sortable photo counts; a copy leaves the source in place, removes the sorted
		// row and keeps the not-a-JPEG row.
		assertEquals("1 files sorted, 0 failed.", window.sort(profile(temp, "copy", "%year%", "%year%%month%%day%")));
		assertTrue(temp.resolve("out/2008/20080714.jpg").toFile().isFile());
		assertTrue(files[0].isFile());
		assertEquals(Arrays.asList(row("notajpeg.jpg")), window.rows);
	}

	@Test
	void sortMovesThePhotos() throws IOException {
		File[] files = copyPhotos(temp.resolve("in"), "photo1.jpg");
		read(files);

		// A move removes the source file and its row.
		assertEquals("1 files sorted, 0 failed.", window.sort(profile(temp, "move", "%year%", "%year%%month%%day%")));
		assertTrue(temp.resolve("out/2008/20080714.jpg").toFile().isFile());
		assertFalse(files[0].exists());
		assertTrue(window.rows.isEmpty());
	}

	@Test
	void sortRenamesThePhotosInTheirDirectory() throws IOException {
		File[] files = copyPhotos(temp.resolve("in"), "photo1.jpg");
		read(files);

		assertEquals("1 files sorted, 0 failed.", window.sort(profile(temp, "rename", "%year%", "%year%%month%%day%")));
		// A rename keeps the photo in its own folder, so the destination folder is never created.
		assertTrue(temp.resolve("in/20080714.jpg").toFile().isFile());
		assertFalse(files[0].exists());
		assertFalse(temp.resolve("out").toFile().exists());
	}

	@Test
	void sortCountsAFailureAndKeepsItsRow() throws IOException {
		read(copyPhotos(temp.resolve("in"), "photo1.jpg"));
		// A file stands where the destination directory should be.
		Files.write(temp.resolve("out"), new byte[0]);

		// The failure is counted, its row stays, and a "Failed to sort" line goes to the log file
		// in the settings folder.
		assertEquals("0 files sorted, 1 failed.", window.sort(profile(temp, "copy", "%year%", "%year%%month%%day%")));
		assertEquals(1, window.rows.size());
		assertTrue(new String(Files.readAllBytes(new File(PROFILE_DIR + AppConstants.LOG_FILE_NAME)
				.toPath())).contains("Failed to sort"));
	}

	@Test
	void saveProfileKeepsTheFieldsUnderTheirNameInProfilesXml() throws IOException {
		// Saving "trip" twice must leave it in profiles.xml once, and after the empty-name save
		// the file must still hold as many profiles as the session.
		Profile fields = profile(temp, "move", "%year%", "%name%");
		fields.setLeadingZeros(4);
		fields.setAdjusteDate(true);
		fields.setHourAdjustment(-2);
		window.showProfile(fields);
		window.saveProfile("trip");
		window.saveProfile("trip");
		window.saveProfile("");

		List loaded = FileUtils.loadProfiles(PROFILE_DIR + AppConstants.PROFILES_FILE_NAME);
		assertEquals(session.profiles.size(), loaded.size());
		Profile trip = null;
		for (Iterator it = loaded.iterator(); it.hasNext();) {
			Profile profile = (Profile) it.next();
			if (profile.getProfileName().equals("trip")) {
				assertNull(trip, "the name is saved once");
				trip = profile;
			}
		}
		assertEquals("move", trip.getSortMethod());
		assertEquals(temp.resolve("out").toString(), trip.getDestinationDirectory());
		assertEquals("%name%", trip.getFormatStringFile());
		assertEquals(4, trip.getLeadingZeros());
		assertTrue(trip.isAdjusteDate());
		assertEquals(-2, trip.getHourAdjustment());
	}

	@Test
	void closeStoresTheColumnOrderAndPositionBesideTheDefaultSettings() throws IOException {
		Table table = window.viewer.getTable();
		// Reverses the six columns' display order; close stores it as a comma-separated list, so
		// the column that was last comes first in the next window.
		table.setColumnOrder(new int[] { 5, 4, 3, 2, 1, 0 });
		session.settings.setProperty(AppConstants.KEY_REMEMBER_POSITION, AppConstants.VALUE_YES);
		window.shell.setBounds(10, 20, 800, 600);
		try {
			// Closing writes the config file, which then holds the default values for version
			// check, splash, default profile and no-EXIF date beside the column order and size.
			window.shell.close();

			Properties stored = FileUtils.loadProperties(PROFILE_DIR + AppConstants.CONFIG_FILE_NAME);
			assertEquals("yes", stored.getProperty(AppConstants.KEY_VERSION_CHECK));
			assertEquals("yes", stored.getProperty(AppConstants.KEY_SPLASH));
			assertEquals("yes", stored.getProperty(AppConstants.KEY_LOAD_DEFAULT_PROFILE));
			assertEquals("0", stored.getProperty(AppConstants.KEY_NO_EXIF_DATE));
			assertEquals("14,13,11,3,2,0", stored.getProperty(AppConstants.KEY_COLUMNS_POS));
			assertEquals("800", stored.getProperty(AppConstants.KEY_WIDTH));

			// A second window reads the stored settings back, taking the remembered bounds because
			// remember-position is yes.
			MainWindow next = new MainWindow(Display.getDefault());
			assertEquals(new Rectangle(10, 20, 800, 600), next.shell.getBounds());
			assertSame(ColumnKind.EXIF_HEIGHT, next.viewer.getTable().getColumn(0).getData());
		} finally {
			// Restores the default columns and drops the position keys, then saves, so neither
			// memory nor the file on disk carries them into later tests.
			session.setColumns(session.defaultColumns());
			session.settings.remove(AppConstants.KEY_REMEMBER_POSITION);
			session.settings.remove(AppConstants.KEY_WIDTH);
			session.settings.remove(AppConstants.KEY_HEIGHT);
			session.settings.remove(AppConstants.KEY_TOP);
			session.settings.remove(AppConstants.KEY_LEFT);
			session.saveSettings();
		}
	}

	@Test
	void updateCheckAsksTheServerThroughTheProxySettings() throws IOException {
		// The server answers any request with its version and the program reaches it as its HTTP
		// proxy, so the proxy settings point at it; port 0 takes a free port.
		HttpServer server = UpdateServer.start(0, "2.60");
		session.settings.setProperty(AppConstants.KEY_USE_PROXY, AppConstants.VALUE_YES);
		session.settings.setProperty(AppConstants.KEY_PROXY_HOST, "127.0.0.1");
		try {
			session.settings.setProperty(AppConstants.KEY_PROXY_PORT,
					String.valueOf(server.getAddress().getPort()));
			// With true, updateMessage gives a message only for a newer version and null when
			// current or when the check fails; with false it reports all three outcomes. The
			// version read is stored, 2.60 as 2.6.
			assertEquals("Version 2.60 is available.", window.updateMessage(true));
			assertEquals("2.6", session.settings.getProperty(AppConstants.KEY_LATEST_VERSION));
			server.stop(0);

			server = UpdateServer.start(0, "2.56");
			session.settings.setProperty(AppConstants.KEY_PROXY_PORT,
					String.valueOf(server.getAddress().getPort()));
			assertEquals("This version is current.", window.updateMessage(false));
			assertNull(window.updateMessage(true));
			server.stop(0);

			// Nothing listens on the proxy port once the server is stopped, so the check fails.
			assertEquals("The update check failed.", window.updateMessage(false));
			assertNull(window.updateMessage(true));
		} finally {
			// Stops the server last started, in case an assertion failed while it ran.
			server.stop(0);
			session.settings.setProperty(AppConstants.KEY_USE_PROXY, AppConstants.VALUE_NO);
		}
	}

	@Test
	void viewImageAndAboutOpenOverTheWindow() throws IOException {
		read(copyPhotos(temp, "photo1.jpg", "photo2.jpg"));

		// The viewer shows a row, here the first, and loads the image in the background, so the
		// test waits until it is set.
		ImageViewer viewer = window.viewImage();
		pumpUntil(() -> viewer.imageLabel.getImage() != null);
		assertTrue(viewer.window.isVisible());
		assertSame(window.rows.get(0), viewer.file);

		assertTrue(new AboutDialog(window.shell).shell.isVisible());
	}

	@Test
	void viewImageShowsTheLoadErrorForAFileItCannotShow() throws IOException {
		// Two ways to fail: a file that isn't a JPEG, and a file deleted after it was read and
		// then selected explicitly.
		read(copyPhotos(temp, "notajpeg.jpg"));
		assertLoadError(window.viewImage());

		File photo = copyPhotos(temp, "photo1.jpg")[0];
		read(photo);
		photo.delete();
		window.viewer.setSelection(new StructuredSelection(row("photo1.jpg")));
		assertLoadError(window.viewImage());
	}

	/**
	 * The viewer must show the load error, keep its close link enabled and have no live progress
	 * bar; closing it lets the next viewer open alone.
	 */
	private void assertLoadError(ImageViewer viewer) {
		pumpUntil(() -> viewer.imageLabel.getText().contains("could not be loaded"));
		assertTrue(viewer.closeLink.getEnabled());
		assertTrue(viewer.progressBar == null || viewer.progressBar.isDisposed());
		viewer.close();
	}
}
