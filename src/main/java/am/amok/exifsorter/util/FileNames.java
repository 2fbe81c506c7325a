package am.amok.exifsorter.util;

import java.io.File;

/**
 * Utility class to process filenames.
 * 
 */
public class FileNames {

	/**
	 * Returns the name of a file without its extension. Nothing is checked at this point.
	 * @param file
	 * @return The name of a file without its extension.
	 */
	public static String baseName(File file) {
		// The name must contain a dot; "a.b.jpg" gives "a.b".
		return file.getName().substring(0, file.getName().lastIndexOf('.'));
	}
	
	public static String extension(File file) {
		// "a.b.jpg" gives "jpg", a trailing dot gives "", and a name without a dot is returned
		// whole.
		return file.getName().substring(file.getName().lastIndexOf('.') + 1, file.getName().length());
	}
}
