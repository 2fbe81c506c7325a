package am.amok.exifsorter.sorting;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * The FileScanner class is responsible for creation of the master image file
 * list.  Given one or more directories as input the scan method can be called
 * to gather all the files (of specific extensions if included) in the given
 * location(s). The filelist to be sorted is accessed through getFiles() after
 * scan() has been run.
 * </p>
 *
 */
public class FileScanner {
	/** List of directories to scan */
	private List directories = new ArrayList();
	
	/** List of files found to be sorted */
	private List files = new ArrayList();
	
	/** Set to true to recursively scan directories */
	private boolean recursive = true;
	
	/** Optional list of extensions to include in file scan. */
	Set extensions = new HashSet();

	/** Cancel flag */
	private volatile boolean cancelled = false;

	/**
	 * Add a list of directories to be scanned for files to sort.
	 * @param newDirs List of directory Strings.
	 */
	public void addDirectories(List newDirs) {
		directories.addAll(newDirs);
	}
	
	/**
	 * Add a directory to be scanned for files to sort.
	 * @param dir Directory as a String.
	 */
	public void addDirectory(String dir) {
		directories.add(dir);
	}

	/**
	 * Get the current file list.
	 * @return List of Files found during the last scan().
	 */
	public List getFiles() {
		return files;
	}
	
	public boolean isCancelled(){
		return cancelled;
	}
	
	/**
	 * Recursively scan the given directory for files that can be sorted.  This
	 * method is called by the public scan method for each directory added.
	 * @param directory Directory to scan.
	 */
	private void scanDirectory(String directory) {
		File dir;
		try {
			dir = new File(new File(directory).getCanonicalPath());
		} catch (IOException ioe) {
			dir = new File(directory);
		}
				
		// list files (set extension filter if provided)
		if (dir.isDirectory()) {
			File[] contents = dir.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.isDirectory() || matchesExtension(file);
				}
				
				private boolean matchesExtension(File file) {
					if (extensions.size() == 0) {
						// all files match if no extensions specified
						return true;
					}
					
					// check against each extension in list
					for (Iterator it = extensions.iterator(); it.hasNext();) {
						String ext = (String) it.next();
						if (file.getName().toLowerCase().endsWith(ext))
							return true;
					}
				
					return false;
				}
			});
			
			// if valid directory listing found
			if (contents != null) {
				// loop through the directory contents...
				for (int i = 0; i < contents.length; i++) {
					// check cancelled
					if (isCancelled())
						return;
									
					// file or directory?
					if (contents[i].isDirectory() || !contents[i].canRead()) {
						// if we're traversing the tree and this directory is readable
						if (recursive && contents[i].canRead())
							scanDirectory(contents[i].getAbsoluteFile().toString());
					}
					else {
						// add this file to the list
						files.add(contents[i]);
					}
				}
			}
		}
	}
	
	/**
	 * Scan the directories added to create the sorted file list.  This method
	 * initiates a recursive scan of the directories specified by the addDirectories
	 * or addDirectory calls and fills the Files List with any readable files found
	 * therein. The files can afterwards be retrieved using the getFiles method.
	 */
	public void scan() {
		files = new ArrayList();
		for (Iterator it = directories.iterator(); it.hasNext();) {
			scanDirectory((String) it.next());
		}
	}
	
	/**
	 * Scan only files with the given extensions when building file list.
	 * @param extensions Set of extension Strings to include.
	 */
	public void setExtensions(Set extensions) {
		this.extensions = extensions;
	}
	
	/**
	 * Indicate whether to scan sub-directories recursively.
	 * @param recursive True if sub-directories should be scanned, false otherwise.
	 */
	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}
	
	/**
	 * Enables the scanner to be stopped while in the scan process.
	 * @param cancelled True to stop the running scan.
	 */
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	
}
