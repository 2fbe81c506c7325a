/*
 * Looks up user-facing text by key in the messages resource bundle, which is loaded once when the
 * class initialises.
 */
package am.amok.exifsorter.config;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "am.amok.exifsorter.resources.messages"; //$NON-NLS-1$

	private static final ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getMessage(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// A missing key gives the key wrapped in exclamation marks, e.g. greeting becomes
			// !greeting!, instead of an exception.
			return '!' + key + '!';
		}
	}
}
