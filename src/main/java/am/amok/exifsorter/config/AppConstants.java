package am.amok.exifsorter.config;

import am.amok.exifsorter.util.CaseInsensitiveSet;

import java.util.Set;

/**
 * Contains constants used to express the overall configuration state of the
 * application.
 * <p>
 * These include version number, based on the MAJOR.MINOR.FIX scheme. The
 * current user home directory and configuration file are also kept here along
 * with various settings which can customize the user experience, such as
 * desired splash screen, and proxy settings.
 * </p>
 */
public class AppConstants {

	/**
	 * Profile directory.
	 */
	public static final String PROFILE_DIR_NAME = ".acmeexifsorter";

	/**
	 * Application name.
	 */
	public static final String APP_NAME = "Acme Exif Sorter";

	/**
	 * Preview image size in pixel.
	 */
	public static final int MAX_PREVIEW_SIZE = 2500;

	/**
	 * Version number floating point.
	 */
	public static final double VERSION_NUMBER = 2.56;
	
	/**
	 * Version String.
	 */
	public static final String VERSION_STRING = "2.5.6";

	/**
	 * Program website.
	 */
	public static final String WEBSITE_URL = "http://www.acme.example";

	/**
	 * Author and maintener.
	 */
	public static final String AUTHOR = "John Sample";

	/**
	 * Years of development.
	 */
	public static final String COPYRIGHT_YEARS = "2003 - 2009";

	/**
	 * Update check URL.
	 */
	public static final String UPDATE_CHECK_URL = WEBSITE_URL + "/updatecheck.php?prog_id=9";

	/**
	 * Contact URL's.
	 */
	public static final String CONTACT_URL_FORMAT = "http://acme.example/%s/kontakt/";

	/**
	 * User home directory.
	 */
	public static final String USER_HOME = System.getProperty("user.home");

	/**
	 * Filename for configuration.
	 */
	public static final String CONFIG_FILE_NAME = "exifsorter.conf";

	/**
	 * Filename for profiles.
	 */
	public static final String PROFILES_FILE_NAME = "profiles.xml";

	/**
	 * Filename for log file.
	 */
	public static final String LOG_FILE_NAME = "exifsorter.log";

	/**
	 * The operating system's line separator.
	 */
	public static final String LINE_SEPARATOR = System
			.getProperty("line.separator");

	/**
	 * Key for checking update.
	 */
	public static final String KEY_VERSION_CHECK = "versioncheck";

	/**
	 * Key for making use of a proxy.
	 */
	public static final String KEY_USE_PROXY = "useproxy";

	/**
	 * Key for proxy hostname or IP.
	 */
	public static final String KEY_PROXY_HOST = "proxyhost";

	/**
	 * Key for proxy port.
	 */
	public static final String KEY_PROXY_PORT = "proxyport";

	/**
	 * Key for using the splash screen.
	 */
	public static final String KEY_SPLASH = "splash";
	
	/**
	 * Key for language settings.
	 */
	public static final String KEY_LANGUAGE = "language";
	
	/**
	 * Key for configuring what format the image date data will receive when 
	 * there is no EXIF date available. 
	 */
	public static final String KEY_NO_EXIF_DATE = "noexifdate";
	
	/**
	 * Settings keys for the stored width, height, top and left; Session.createDefaultSettings
	 * writes no default for any of them.
	 */
	public static final String KEY_WIDTH = "width";
	
	public static final String KEY_HEIGHT = "height";
	
	public static final String KEY_TOP = "top";

	public static final String KEY_LEFT = "left";
	
	public static final String KEY_REMEMBER_POSITION = "rememberposition";
	
	/**
	 * New settings set this to VALUE_YES.
	 */
	public static final String KEY_LOAD_DEFAULT_PROFILE = "loaddefaultprofile";

	/**
	 * The value is a comma-separated list of ColumnKind ordinals in display order, built by
	 * Session.columnsToString; columns with ordinals 0, 3 and 5 give "0,3,5".
	 */
	public static final String KEY_COLUMNS_POS = "columnsPos";

	/**
	 * Key for the latest known version.
	 */
	public static final String KEY_LATEST_VERSION = "latestversion";

	/**
	 * As name tells, literal <tt>yes</tt>.
	 */
	public static final String VALUE_YES = "yes";

	/**
	 * As name tells, literal <tt>no</tt>.
	 */
	public static final String VALUE_NO = "no";

	/**
	 * As name tells, literal <tt>0</tt>.
	 */
	public static final String VALUE_FALSE_DIGIT = "0";

	/**
	 * As name tells, literal <tt>1</tt>.
	 */
	public static final String VALUE_TRUE_DIGIT = "1";

	/**
	 * As name tells, literal <tt>0</tt>.
	 */
	public static final String VALUE_ZERO_DIGIT = "0";

	/**
	 * As name tells, literal <tt>1</tt>.
	 */
	public static final String VALUE_ONE_DIGIT = "1";
	
	public static final String SEPARATOR_DASH = "-";

	public static final String SEPARATOR_UNDERSCORE = "_";
	
	public static final String SEPARATOR_SPACE = " ";

	public static final String SEPARATOR_HASH = "#";
	
	/**
	 * Format strings are compared against this to tell whether the user left them blank.
	 */
	public static final String EMPTY = "";

	/**
	 * Profile key {@code destDir}.
	 */
	public static final String KEY_DEST_DIR = "destDir";

	/**
	 * Profile key {@code formatStrDir}.
	 */
	public static final String KEY_FORMAT_DIR = "formatStrDir";

	/**
	 * Profile key {@code formatStrFile}.
	 */
	public static final String KEY_FORMAT_FILE = "formatStrFile";

	/**
	 * Profile key {@code leadingZeros}.
	 */
	public static final String KEY_LEADING_ZEROS = "leadingZeros";

	/**
	 * Profile key {@code profileName}.
	 */
	public static final String KEY_PROFILE_NAME = "profileName";

	/**
	 * Profile key {@code seperator}. This name is actually <tt>misprinted</tt>.
	 */
	public static final String KEY_SEPARATOR = "seperator";

	/**
	 * Profile key {@code sortMethod}.
	 */
	public static final String KEY_SORT_METHOD = "sortMethod";

	/**
	 * Profile key {@code sourceDir}.
	 */
	public static final String KEY_SOURCE_DIR = "sourceDir";

	/**
	 * The extensions are lower case, but they are checked through a CaseInsensitiveSet, so "JPG"
	 * and "Jpeg" match as well.
	 */
	private static final String JPEG_EXT = "jpeg";

	private static final String JPE_EXT = "jpe";

	private static final String JPG_EXT = "jpg";

	private static final String THM_EXT = "thm";

	/**
	 * The actual supported extensions of the actual program version.
	 */
	public static final Set SUPPORTED_EXTENSIONS;

	static {
		// CaseInsensitiveSet lowercases on add and on contains, and it throws ClassCastException
		// for anything but a String.
		SUPPORTED_EXTENSIONS = new CaseInsensitiveSet();
		SUPPORTED_EXTENSIONS.add(JPG_EXT);
		SUPPORTED_EXTENSIONS.add(JPEG_EXT);
		SUPPORTED_EXTENSIONS.add(JPE_EXT);
		SUPPORTED_EXTENSIONS.add(THM_EXT);
	}
}
