package am.amok.exifsorter.config;

import am.amok.exifsorter.sorting.FileUtils;
import am.amok.exifsorter.model.types.ColumnKind;
import am.amok.exifsorter.ui.cache.ImageCache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * Holds all session elements like settings.
 */
public class Session {

	// Runs before the instance below is created, so a writer that its constructor opens is kept.
	static {
		logWriter = null;
	}

	/**
	 * Created when the class loads, so the first access to Session runs the constructor;
	 * Display.getDefault() then uses the calling thread if no display exists yet.
	 */
	private static final Session instance = new Session();
	
	/**
	 * Opened on the first log() call in append mode and reused by all later calls.
	 */
	private static BufferedWriter logWriter;

	/**
	 * Holds all settings of the Application.
	 */
	public Properties	settings			= new Properties();

	/**
	 * Holds the profiles stored in the profiles.xml file.
	 */
	public List			profiles			= new ArrayList();

	/**
	 * Holds the Images to be used within the GUI.
	 */
	private final ImageCache	imageCache 		= new ImageCache();

	/**
	 * Filled on first use by ModelIntrospector.getColumns() and kept for all later calls.
	 */
	public List			columnDefinitions	= new ArrayList();
	
	/**
	 * Filled on first use by ModelIntrospector.getFields() and kept for all later calls.
	 */
	public List			fieldDefinitions	= new ArrayList();

	/**
	 * Loads the GUI images into the {@link #imageCache}.
	 */
	private void loadImages() {
		// The leading slash makes getResourceAsStream resolve these paths from the classpath root,
		// not from this package.
		String rootPath = "/am/amok/exifsorter/ui/images/";
		loadImage("arrowBackward", rootPath + "arrowBackward.gif");
		loadImage("arrowForward", rootPath + "arrowForward.gif");
		loadImage("arrowStart", rootPath + "arrowStart.gif");
		loadImage("arrowEnd", rootPath + "arrowEnd.gif");
		loadImage("exifsort48", rootPath + "exifsort48.gif");
		loadImage("delete", rootPath + "delete.gif");
		loadImage("addFile", rootPath + "addFile.gif");
		loadImage("addFolder", rootPath + "addFolder.gif");
		loadImage("addFolderDisabled", rootPath + "addFolderDisabled.gif");
		// Callers use the key, which need not match the file name.
		loadImage("changeColumns", rootPath + "chngColumns.png");
		loadImage("folder", rootPath + "folder.gif");
		loadImage("folderDisabled", rootPath + "folderDisabled.gif");
		loadImage("help", rootPath + "help.gif");
		loadImage("info", rootPath + "info.gif");
		loadImage("options", rootPath + "options.gif");
		loadImage("profileManager",  rootPath + "profileSettings.gif");
		loadImage("update", rootPath + "update.gif");
		loadImage("viewImage", rootPath + "imageview.gif");
		loadImage("export", rootPath + "export.gif");
		loadImage("error", rootPath + "error.gif");
		loadImage("save", rootPath + "save.gif");
		loadImage("saveAs", rootPath + "saveas.gif");
		loadImage("saveTXT", rootPath +"saveTXT.gif");
		loadImage("saveXML", rootPath +"saveXML.gif");
		loadImage("textEdit", rootPath + "textEdit.gif");
		loadImage("textEditDisabled", rootPath + "textEditDisabled.gif");
		loadImage("exif", rootPath + "exif.png");
		loadImage("iptc", rootPath + "iptc.png");
	}

	/**
	 * LinkedHashSet keeps insertion order, and that order becomes the default column order stored
	 * under KEY_COLUMNS_POS.
	 */
	public Set defaultColumns() {
		Set columns = new LinkedHashSet();
		columns.add(ColumnKind.ES_FILE_NAME);
		columns.add(ColumnKind.ES_NEW_FILE_NAME);
		columns.add(ColumnKind.ES_NEW_PATH);
		columns.add(ColumnKind.EXIF_ORG_DATETIME);
		columns.add(ColumnKind.EXIF_WIDTH);
		columns.add(ColumnKind.EXIF_HEIGHT);
		return columns;
	}
	
	/**
	 * Loads images into the {@link #imageCache} 
	 * @param imageName
	 * @param imageRessource
	 */
	private void loadImage(String imageName, String imageRessource) {
		// Every listed resource must exist; this runs outside the constructor's try block, so a
		// failure here aborts creating the Session.
		try (InputStream stream = getClass().getResourceAsStream(imageRessource)) {
			ImageData data = new ImageData(stream);
			// The transparency mask keeps transparent pixels transparent, and the cache becomes the
			// owner of the new Image.
			imageCache
					.addImage(imageName, new Image(Display.getDefault(),
							data, data.getTransparencyMask()));
		} catch (IOException e) {
			// Only closing the resource failed; the image is loaded.
		}
	}

	/**
	 * Gets the cache of images to be used in the GUI.
	 * 
	 * @return The cache of <b>all</b> images used through out the GUI.
	 */
	public ImageCache getImageCache() {
		return imageCache;
	}

	/**
	 * Images are loaded first and unguarded; configuration is read only when the profile directory
	 * exists or can be created, and a failure there is only logged.
	 */
	private Session() {
		// Load Images:
		loadImages();

		// Load Configuration:
		try {
			// Also creates the directory when it is missing.
			if (profileDirExists()) {
				loadSettings();
				loadProfiles();
			}
		} catch (Exception e) {
			// After a failure, the settings and profiles loaded up to that point are kept.
			log("An unexpected error occoured: " + e, true);
			e.printStackTrace();
		}
	}

	public static Session getInstance() {
		return instance;
	}

	/**
	 * Checks if the User has the profile directory in his user
	 * directory. This directory should test for existance and if necessary
	 * create the Configuration directory. {@link File#exists()} will return
	 * <tt>true</tt> if the File was indeed existent.
	 * 
	 * @return <tt>true</tt>, if the profile directory exists.
	 */
	private boolean profileDirExists() {
		int retries = 0;

		File profileDir = new File(AppConstants.USER_HOME + File.separatorChar
				+ AppConstants.PROFILE_DIR_NAME);
		boolean profileDirExists = profileDir.exists();
		if (!profileDirExists) {
			System.out.println("Profile directory does not exist.");
			System.out.println("Creating new profile directory.");
			// mkdir() creates only the last path element, so the user home must already exist.
			if (!(profileDirExists = profileDir.mkdir())) {
				log("Unable to create the profile directory", true);
			}
		}
		return profileDirExists;
	}

	/**
	 * Loads the application configuration from a pre-defined location -
	 * {@link AppConstants#USER_HOME} <tt>/</tt>
	 * {@link AppConstants#PROFILE_DIR_NAME} <tt>/</tt>
	 * {@link AppConstants#CONFIG_FILE_NAME}.
	 * 
	 * @throws IOException
	 * @see Session#settings Properties {@code settings} object in this class.
	 */
	private void loadSettings() throws IOException {
		// On an IOException, settings keeps its previous value and the check below decides whether
		// defaults are needed.
		try {
			settings = FileUtils.loadProperties(AppConstants.USER_HOME
					+ File.separatorChar + AppConstants.PROFILE_DIR_NAME
					+ File.separatorChar + AppConstants.CONFIG_FILE_NAME);
		} catch (IOException e) {
			log("Failed to load the configuration from "
							+ AppConstants.CONFIG_FILE_NAME, true);
		}
		// Defaults are both created and written out, so the next start finds a populated file.
		if (settings == null || settings.isEmpty()) {
			// Create default settings:
			createDefaultSettings();
			// Save them to a file:
			saveSettings();
		}
	}

	/**
	 * Replaces the Properties object, so references to the old one no longer see changes.
	 */
	private void createDefaultSettings() {
		settings = new Properties();
		settings.setProperty(AppConstants.KEY_VERSION_CHECK,
				AppConstants.VALUE_YES);
		settings.setProperty(AppConstants.KEY_USE_PROXY, AppConstants.VALUE_NO);
		settings.setProperty(AppConstants.KEY_SPLASH, AppConstants.VALUE_YES);
		settings.setProperty(AppConstants.KEY_LOAD_DEFAULT_PROFILE, AppConstants.VALUE_YES);
		settings.setProperty(AppConstants.KEY_NO_EXIF_DATE,
				AppConstants.VALUE_ZERO_DIGIT);
		settings.setProperty(AppConstants.KEY_COLUMNS_POS, 
				columnsToString(defaultColumns()));
	}

	/**
	 * Saves the current application configuration to the configuration file. 
	 * @throws IOException
	 */
	public void saveSettings() throws IOException {
		FileUtils.storeProperties(AppConstants.USER_HOME
				+ File.separatorChar + AppConstants.PROFILE_DIR_NAME
				+ File.separatorChar + AppConstants.CONFIG_FILE_NAME, settings,
				AppConstants.APP_NAME + " " + AppConstants.VERSION_STRING);
	}
	
	/**
	 * Writes ordinals without a trailing comma: ordinals 0, 1 and 2 give "0,1,2", and an empty set
	 * gives "".
	 */
	private String columnsToString(Set columns) {
		StringBuffer columnsPos = new StringBuffer();
		int count = 0;
		int listSize = columns.size();
		for (Iterator cols = columns.iterator(); cols.hasNext();) {
			ColumnKind column = (ColumnKind) cols.next();
			columnsPos.append(column.ordinal());
			if (count + 1 != listSize) {
				columnsPos.append(",");
			}
			count++;
		}
		return columnsPos.toString();
	}
	
	public void setColumns(Set columns) {
		settings.setProperty(AppConstants.KEY_COLUMNS_POS,
				columnsToString(columns));
	}
	
	/**
	 * A missing key falls back to the default columns, a blank value gives an empty set, and each
	 * entry must parse as an int, otherwise NumberFormatException is thrown. Repeated ordinals
	 * collapse into one column, and order is kept.
	 */
	public Set getColumns() {
		Set columns = new LinkedHashSet();
		String columnsString = settings.getProperty(AppConstants.KEY_COLUMNS_POS, 
								columnsToString(defaultColumns()));
		if (!AppConstants.EMPTY.equals(columnsString.trim())) {
			String[] columnsArray = columnsString.split(",");
			for (int i = 0; i < columnsArray.length; i++) {
				columns.add(ColumnKind.fromOrdinal(Integer.valueOf(
						columnsArray[i]).intValue()));
			}
		}
		return columns;
	}
	
	/**
	 * Loads the profiles provided in the <tt>profiles.xml</tt> file from
	 * {@link AppConstants#PROFILES_FILE_NAME} into {@code profiles} of this
	 * class.
	 * <p>
	 * If a problem occours in this method, the all it tries to do is first saving the Profiles 
	 * and then loading them once again.<br>
	 * </p>
	 * 
	 * @throws IOException
	 *             It will re-throw the exception passed on by
	 *             {@link FileUtils#loadProfiles(String)} after attempting to
	 *             fix the error by saving the current profiles.
	 */
	public void loadProfiles() throws IOException {
		String profilesFile = AppConstants.USER_HOME + 
					File.separatorChar + 
					AppConstants.PROFILE_DIR_NAME + 
					File.separatorChar + 
					AppConstants.PROFILES_FILE_NAME;
		// On failure, profiles keeps the list it held before the call.
		try {
			profiles = FileUtils.loadProfiles(profilesFile);
		} catch (IOException e) {
			// Save the profiles and try loading them once more; if that fails too, its exception is
			// passed on.
			saveProfiles();
			profiles = FileUtils.loadProfiles(profilesFile);
			
			// Pass the original exception on to the caller.
			throw e;
		}
	}

	/**
	 * Saves the current profiles to the Application configuration file.
	 * <p>
	 * Profiles are a convinience functionality of this program, they are not
	 * crucial for it functionality.<br>
	 * </p>
	 * <p>
	 * The saving only takes place if the profile directory exists. Otherwise it
	 * does nothing. If the file was not found or the directory is not
	 * existent for some reason, the problem is logged.
	 * </p>
	 * 
	 * @see {@link AppConstants#PROFILE_DIR_NAME}
	 */
	public void saveProfiles() {
		// Nothing is written unless the profile directory exists or could just be created.
		if (profileDirExists()) {
			try {
				FileUtils.saveProfiles(AppConstants.USER_HOME + // Home directory
						File.separatorChar + // Path separator
						AppConstants.PROFILE_DIR_NAME + // Profile directory
						File.separatorChar + // Path separator
						AppConstants.PROFILES_FILE_NAME, // Profiles filename
						profiles);
			} catch (FileNotFoundException e) {
				// The file might have been deleted or truncated. 
				// The directory might have not existed 
				// or we are write protected.
				log("Unable to persist the Profiles: " + e.getMessage(), true);
			}
		}
	}
	
	/**
	 * Writes to the log file only, not to standard error.
	 */
	public static void log(String message) {
		log(message, false);
	}
	/**
	 * Will send important text information to the Log file.
	 * 
	 * @param message String containing the message to be appended in the Log file.
	 * @param toStdErr <tt>true</tt> will also send the message to the standard error. 
	 */
	public static void log(String message, boolean toStdErr) {
		// A new formatter per call, because SimpleDateFormat keeps state and cannot be shared
		// between threads.
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
		try {
			Date today = new Date();
			if (logWriter == null) {
				// Append mode keeps earlier log lines. If opening fails, logWriter stays null and
				// the next call tries again.
				logWriter = new BufferedWriter(new FileWriter(
					AppConstants.USER_HOME + File.separatorChar +
					AppConstants.PROFILE_DIR_NAME + File.separatorChar +
					AppConstants.LOG_FILE_NAME,true));
			}
			// Each entry is one line of the form "[yyyy-MM-dd HH:mm:ss] message".
			logWriter.write("["+sdf.format(today)+"] "+message + AppConstants.LINE_SEPARATOR);
			// Flushing every entry keeps the log complete even though the writer is never closed
			// here.
			logWriter.flush();
		} catch (IOException e1) {
			// If we cannot write to it, we do not append it.
			System.err.println(e1);
		}
		// Goes to standard error whether or not the file write succeeded.
		if (toStdErr) {
			System.err.println(message);
		}
	}
}
