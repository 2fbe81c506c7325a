package am.amok.exifsorter.sorting;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;

public class FileUtils {
	
	/**
	 * Copy a file from the source to the destination.
	 * 
	 * @param src Source file.
	 * @param dst Destination file.
	 * @throws IOException For i/o errors while copying.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(src));
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dst))) {
			// write out data
			byte[] buffer = new byte[4096];
			int num;
			while ((num = in.read(buffer)) > 0)
				out.write(buffer, 0, num);

			// clean up: both streams are closed on leaving the try, after an error too
			out.flush();
		}
	}
	
	public static boolean moveFile(File srcFile, File destFile) {
		// attempt a simple rename first
		boolean success = srcFile.renameTo(destFile);
	
		if (!success) {
			try {
				// that failed so use copy command instead
				copyFile(srcFile, destFile);

				// and finally delete the source; a source that stays is no move
				success = srcFile.delete();
			} catch (IOException ioe) {
				success = false;	
			}
					
		}
			
		return success;
	}
	
	/**
	 * Load a properties file from the passed file path.
	 * @param filename Path to properties file to load.
	 * @return The loaded properties.
	 * @throws IOException For i/o errors loading the file.
	 */
	public static Properties loadProperties(String filename) throws IOException {
		Properties props = new Properties();
		File file = new File(filename);
		try (FileInputStream fis = new FileInputStream(file)) {
			props.load(fis);
		}
		return props;
	}
	
	/**
	 * Store the given property list to this filename, adding comments if requested.
	 * @param filename Name of file to store properties in.
	 * @param props Properties to store.
	 * @param comments Optional comments to store in properties file.
	 */
	public static void storeProperties(String filename, Properties props, String comments)
		throws IOException {		
		try (FileOutputStream fos = new FileOutputStream(filename)) {
			props.store(fos, comments);
		}
	}
	
	public static List loadProfiles(String filename) throws IOException {
		File file = new File(filename);
		if (!file.exists()) {
			file.createNewFile();
		}
		
		XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)));
		List profiles = null;
		try {
			profiles = (List) decoder.readObject();
		} catch (NoSuchElementException nse) {
			profiles = new ArrayList();
			System.out.println("No profiles found...");
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException("Failed to load the Profiles: " + e.getMessage());
		} finally {
			decoder.close();
		}
		return profiles;
	}
	
	public static void saveProfiles(String filename, List profiles) throws FileNotFoundException {
		File file = new File(filename);
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)));
		encoder.writeObject(profiles);
		encoder.close();			
	}
	
	

}
