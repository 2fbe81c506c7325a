package am.amok.exifsorter.util;

import am.amok.exifsorter.config.AppConstants;
import am.amok.exifsorter.sorting.FileScanner;
import am.amok.exifsorter.model.Column;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.types.ColumnKind;
import am.amok.exifsorter.model.types.SortMethod;
import am.amok.exifsorter.model.types.SortStatus;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is used to sort a file in a given directory.
 * 
 */
public class FileSorter {
	
	/**
	 * Replaces the column tokens in the given <tt>formatString</tt> with the
	 * values of the given image.
	 * <p>
	 * Unless <tt>onlyDir</tt> is set, only formattable columns other than the
	 * directory column are replaced; otherwise all columns are replaced.
	 * </p>
	 * 
	 * @param formatString formatString used to format image filename.
	 * @param currentImage The image providing the column values.
	 * @param onlyDir <tt>true</tt> if a directory format string is processed.
	 * @return A formated String.
	 */
	private static String replaceFormatTokens(String formatString, ImageFile currentImage, boolean onlyDir) {
		// Every column value is computed, even for columns that are not replaced.
		List columns = ModelIntrospector.getColumns();
		for (Iterator columnIterator = columns.iterator(); columnIterator.hasNext();) {
			Column column = (Column) columnIterator.next();
			String columnVal = ModelIntrospector.invokeColumn(currentImage, column);
			// Because && binds tighter than ||, a directory format replaces every column, and a
			// file format replaces only formattable columns other than ES_DIR.
			if (column.isFormattable() && !onlyDir && !column.getKind().equals(ColumnKind.ES_DIR) || onlyDir){
				// replace copies the token and the value as they are, "$" and "\\" included.
				formatString = formatString.replace(column.getKind().getToken(), columnVal);
			}
		}
		return formatString;
	}

	/**
	 * Determines the new path and file name of each sortable image according
	 * to the given profile.
	 * <p>
	 * Name collisions with existing files or with names already assigned are
	 * resolved by appending a counter.
	 * </p>
	 * @param imageFiles
	 * @param currentProfile
	 * @param seperator
	 */
	public static void sortFiles(List imageFiles, Profile currentProfile,
			String seperator) {
		
		// The profile's sort method must name a SortMethod constant in any case; otherwise valueOf
		// throws IllegalArgumentException.
		SortMethod sortMethod =
			SortMethod.valueOf(currentProfile.getSortMethod().toUpperCase());
		// Distinct target directories; only these are scanned for existing files.
		Set directorySet = new HashSet();
		// Absolute paths already taken, either on disk or by earlier images in this run; case is
		// ignored.
		Set fileListFromFiles = new CaseInsensitiveSet();
		// One padder for the whole run, so its pattern is rebuilt only when the leading zero count
		// changes.
		ZeroPadder zeroPadder = new ZeroPadder();
		for (Iterator imageFile = imageFiles.iterator(); imageFile.hasNext();) {
			ImageFile currentImage = (ImageFile) imageFile.next();
			
			// Skip images that cannot be sorted.
			if (currentImage.getSortStatus() == SortStatus.NOT_SORTABLE) {
				continue;
			}
			
			/* --- Time adjustment --- */

			if (currentProfile.isAdjusteDate()) {
				// The calendar is used because a time adjustment
				// might also cause a date or even month/year adjustment.

				// Create Calendar object:
				GregorianCalendar adjustedDate = new GregorianCalendar();

				// Parse date value to calendar:
				adjustedDate.setTime(currentImage.getOriginalDate());

				// Adjust all values by Calendar.ADD method:
				adjustedDate.add(Calendar.YEAR, currentProfile
						.getYearAdjustment());
				// The order of the adds matters: starting on Jan 30 of a non-leap year, +1 month
				// then +1 day gives Mar 1, while day first gives Feb 28.
				adjustedDate.add(Calendar.MONTH, currentProfile
						.getMonthAdjustment());
				adjustedDate.add(Calendar.DATE, currentProfile
						.getDayAdjustment());
				// add() on HOUR shifts by whole hours and carries into the day like any other
				// field.
				adjustedDate.add(Calendar.HOUR, currentProfile
						.getHourAdjustment());
				adjustedDate.add(Calendar.MINUTE, currentProfile
						.getMinuteAdjustment());
				adjustedDate.add(Calendar.SECOND, currentProfile
						.getSecondAdjustment());

				// Parse back to date object:
				currentImage.setAdjustedDate(adjustedDate.getTime());
				
				// Parse date value to calendar:
				adjustedDate.setTime(currentImage.getOriginalTime());

				// Adjust all values by Calendar.ADD method:
				adjustedDate.add(Calendar.YEAR, currentProfile
						.getYearAdjustment());
				// Date and time are stored separately, so the same adjustment is applied to the
				// original time as well.
				adjustedDate.add(Calendar.MONTH, currentProfile
						.getMonthAdjustment());
				adjustedDate.add(Calendar.DATE, currentProfile
						.getDayAdjustment());
				adjustedDate.add(Calendar.HOUR, currentProfile
						.getHourAdjustment());
				adjustedDate.add(Calendar.MINUTE, currentProfile
						.getMinuteAdjustment());
				adjustedDate.add(Calendar.SECOND, currentProfile
						.getSecondAdjustment());

				// Parse back to date object:
				currentImage.setAdjustedTime(adjustedDate.getTime());
			} else {
				// Use the unadjusted dates.
				currentImage.setAdjustedDate(currentImage.getOriginalDate());
				// Without adjustment, the adjusted values equal the original ones, so later
				// formatting can always read the adjusted fields.
				currentImage.setAdjustedTime(currentImage.getOriginalTime());
			}
			
			/* Determine directory to file, and assemble target directory string. */
			if (!sortMethod.equals(SortMethod.RENAME)) {
				String newPath = currentProfile.getDestinationDirectory();
				// Guarantees a separator between the destination and the formatted subdirectory.
				newPath += (!currentProfile.getDestinationDirectory().endsWith(File.separator))?File.separator:AppConstants.EMPTY;
						newPath += (!currentProfile.getFormatStringDirectory().equals(
								AppConstants.EMPTY))?
										replaceFormatTokens(
												currentProfile.getFormatStringDirectory(), currentImage, true): AppConstants.EMPTY;
				// An empty destination with no directory format leaves only the separator, which
				// becomes an empty path.
				if (newPath.equals(File.separator)) {
					currentImage.setNewPath(AppConstants.EMPTY);
				} else {
					currentImage.setNewPath(newPath);
				}
			} else {
				// Renaming keeps every file in its current directory.
				currentImage.setNewPath(currentImage.getPath());
			}
			
			directorySet.add(currentImage.getNewPath());
		}
		for (Iterator existingDirs = directorySet.iterator(); existingDirs.hasNext();) {
			String currentDir = (String) existingDirs.next();
			// Only do this if existing:
			if (new File(currentDir).exists()) {
				FileScanner fileScanner = new FileScanner();
				fileScanner.setExtensions(AppConstants.SUPPORTED_EXTENSIONS);
				fileScanner.addDirectory(currentDir);
				if (currentProfile.getFormatStringDirectory().equals(AppConstants.EMPTY)
					|| sortMethod.equals(SortMethod.RENAME)) {
					fileScanner.setRecursive(false);
				}
				fileScanner.setRecursive(currentProfile
						.isSearchSubdirectories());
				// Collects files on disk with supported extensions, so new names also avoid files
				// that are not part of this run.
				fileScanner.scan();
				for (Iterator files = fileScanner.getFiles().iterator(); files
						.hasNext();) {
					final File currentFile = (File) files.next();
					fileListFromFiles.add(currentFile.getAbsolutePath());
				}
			}
		}

		for (Iterator imageFile = imageFiles.iterator(); imageFile.hasNext();) {
			ImageFile currentImage = (ImageFile) imageFile.next();
		
			// Skip images that cannot be sorted.
			if (currentImage.getSortStatus() == SortStatus.NOT_SORTABLE) {
				continue;
			}
		

			/* Determine target file and its name. */
			// 1 or 0 as first number in file name counter (100. Image or 101. Image)?
			int count = (currentProfile.isStartWithZero()) ? 0 : 1;
			// The counter restarts for every image. With start 1, two leading zeros and separator
			// "-", the first numbered name is "name-001".
			currentImage.setNewFileName(replaceFormatTokens(
					currentProfile.getFormatStringFile(), currentImage, false));
			
			String targetFileName;
			// With always-count, the first candidate is already numbered, and count moves on so a
			// collision tries the next number.
			if (currentProfile.isAlwaysCount()) {
				targetFileName = currentImage.getNewFileName()
						+ seperator
						+ zeroPadder.pad(count,
								currentProfile.getLeadingZeros());
				count++;
			} else {
				targetFileName = currentImage.getNewFileName();
			}
			// A file that already has its target name keeps its base name, so it is not treated as
			// colliding with itself.
			if (sortMethod.equals(SortMethod.RENAME) && currentImage.getFileName().equalsIgnoreCase(
						currentImage.getNewFileName() + "." + currentImage.getExtension())) {
				targetFileName = currentImage.getBaseName();
			}
			String newFile = currentImage.getNewPath() + (!currentImage.getNewPath().endsWith(File.separator)?File.separator:AppConstants.EMPTY) + targetFileName + "." + currentImage.getExtension();
			// A rename collides only when the name actually changes; other methods collide
			// whenever the target path is already taken.
			if (fileListFromFiles.contains(newFile) 
					&& sortMethod.equals(SortMethod.RENAME)	&& !currentImage.getFileName().equalsIgnoreCase(
						currentImage.getNewFileName() + "." + currentImage.getExtension())	
				|| fileListFromFiles.contains(newFile) && !sortMethod.equals(SortMethod.RENAME)) {
				
				// If no free number turns up before Integer.MAX_VALUE, the name stays as formatted
				// and nothing is reserved.
				for (; count != Integer.MAX_VALUE; count++) {
					// Assemble count from template string:
					String numberedName = currentImage.getNewFileName()
					+ seperator + zeroPadder.pad(count, currentProfile.getLeadingZeros());
					String numberedPath = currentImage.getNewPath() + 
							(!currentImage.getNewPath().endsWith(File.separator)?File.separator:AppConstants.EMPTY) + 
							numberedName + "." + currentImage.getExtension();
					if (!fileListFromFiles.contains(numberedPath)) {
						currentImage.setNewFileName(numberedName);
						// Reserving the path makes later images in this run choose different
						// numbers.
						fileListFromFiles.add(numberedPath);
						break;
					}
				}
			} else {
				currentImage.setNewFileName(targetFileName);
				// Reserved as well, so later images cannot reuse this target.
				fileListFromFiles.add(newFile);
			}
		}
	}
}
