/*
 * Holds one image's metadata and naming state as plain mutable fields that callers fill through
 * setters and read back through getters. Sixty-four getters carry both annotations, so reflection
 * turns each into a table column and into a named field, and each column's position equals the
 * ordinal of its ColumnKind, from 0 to 63. Most columns return a stored string unchanged. The date
 * and time columns are computed on each call from the adjusted Date values, and the flash and ISO
 * speed columns come from boxed values that stay null until set.
 */
package am.amok.exifsorter.model;

import am.amok.exifsorter.annotation.ColumnAnnotation;
import am.amok.exifsorter.annotation.FieldAnnotation;
import am.amok.exifsorter.config.AppConstants;
import am.amok.exifsorter.model.types.ColumnKind;
import am.amok.exifsorter.model.types.SortStatus;
import am.amok.exifsorter.util.FileNames;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One image file: its EXIF and IPTC values, as MetadataReader reads them, and the new name and
 * path FileSorter gives it. Each public getter with a {@link ColumnAnnotation} is a column of the
 * table and a token of the format strings; column getters return "" rather than null.
 */
public class ImageFile {
	/**
	 * The only source of the original-name column, since getBaseName derives that column from this
	 * File on each call rather than from a stored string.
	 */
	private File file;
	/**
	 * Every String field starts as AppConstants.EMPTY, so its getter gives that rather than null
	 * while unread; the setters store their argument as given, so callers must pass non-null to
	 * keep that rule.
	 */
	private String directory = AppConstants.EMPTY;
	private String originalName = AppConstants.EMPTY;
	/**
	 * Held apart from the File and the directory string; nothing in this class keeps them in step,
	 * so whoever sets one must set the others to match.
	 */
	private String fileName = AppConstants.EMPTY;
	private String newFileName = AppConstants.EMPTY;
	private String newPath = AppConstants.EMPTY;
	private String extension = AppConstants.EMPTY;
	/**
	 * New files start as SORTABLE; the status has no ColumnAnnotation, so it is never one of the
	 * reflected columns.
	 */
	private SortStatus sortStatus = SortStatus.SORTABLE;
	/**
	 * False until a reader sets it; as a plain boolean it has no third, unknown state.
	 */
	private boolean metadataLoaded;
	/**
	 * Keeps the caller's array itself, not a copy, so later writes to that array show through
	 * here.
	 */
	private byte[] thumbnailData;
	/**
	 * Raw EXIF timestamps shown in full by the two date-time columns; null means no value and
	 * formats as AppConstants.EMPTY.
	 */
	private Date dateTimeOriginal;
	private Date dateTimeDigitized;
	/**
	 * Read back through both getOriginalDate and getOriginalTime, so one Date carries the sort
	 * date and the sort time together.
	 */
	private Date sortDateTimeOriginal;
	private Date sortDateTimeDigitized;
	/**
	 * The year, month and day columns read adjustedDate, while the hour, minute and second columns
	 * read adjustedTime; the two are set separately, so a file given only adjustedDate shows empty
	 * time columns.
	 */
	private Date adjustedDate;
	private Date adjustedTime;
	/**
	 * Plain ints, so an unset width or height reads as 0 rather than empty, unlike the String
	 * columns.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Boxed so that null can mean never read; the getters turn null into AppConstants.EMPTY and
	 * any other value into its toString, so 200 becomes "200" and true becomes "true".
	 */
	private Integer isoSpeed;
	private Boolean flash;
	/**
	 * The EXIF and IPTC strings from here on are stored and returned exactly as set; no formatting
	 * or parsing is applied to them in this class.
	 */
	private String make = AppConstants.EMPTY;
	private String model = AppConstants.EMPTY;
	private String artist = AppConstants.EMPTY;
	private String copyright = AppConstants.EMPTY;
	private String software = AppConstants.EMPTY;
	private String imageDescription = AppConstants.EMPTY;
	private String userComment = AppConstants.EMPTY;
	private String orientation = AppConstants.EMPTY;
	private String xResolution = AppConstants.EMPTY;
	private String yResolution = AppConstants.EMPTY;
	private String exifVersion = AppConstants.EMPTY;
	private String aperture = AppConstants.EMPTY;
	private String maxAperture = AppConstants.EMPTY;
	private String fNumber = AppConstants.EMPTY;
	private String exposureTime = AppConstants.EMPTY;
	private String exposureBias = AppConstants.EMPTY;
	private String exposureMode = AppConstants.EMPTY;
	private String exposureProgram = AppConstants.EMPTY;
	private String shutterSpeed = AppConstants.EMPTY;
	private String focalLength = AppConstants.EMPTY;
	private String focalLength35mm = AppConstants.EMPTY;
	private String digitalZoomRatio = AppConstants.EMPTY;
	private String brightness = AppConstants.EMPTY;
	private String contrast = AppConstants.EMPTY;
	private String saturation = AppConstants.EMPTY;
	private String sharpness = AppConstants.EMPTY;
	private String caption = AppConstants.EMPTY;
	private String byLine = AppConstants.EMPTY;
	private String byLineTitle = AppConstants.EMPTY;
	private String category = AppConstants.EMPTY;
	private String city = AppConstants.EMPTY;
	private String copyrightNotice = AppConstants.EMPTY;
	private String country = AppConstants.EMPTY;
	private String credit = AppConstants.EMPTY;
	private String dateCreated = AppConstants.EMPTY;
	private String headline = AppConstants.EMPTY;
	private String keywords = AppConstants.EMPTY;
	private String objectName = AppConstants.EMPTY;
	private String source = AppConstants.EMPTY;
	private String timeCreated = AppConstants.EMPTY;
	private String originalTransmissionReference = AppConstants.EMPTY;
	private String originatingProgram = AppConstants.EMPTY;
	private String provinceOrState = AppConstants.EMPTY;
	private String recordVersion = AppConstants.EMPTY;
	private String releaseDate = AppConstants.EMPTY;
	private String releaseTime = AppConstants.EMPTY;
	private String writerEditor = AppConstants.EMPTY;

	/**
	 * Formats a date with the given pattern, or gives "" for no date.
	 */
	private static String format(Date date, String pattern) {
		// A new SimpleDateFormat is built on each call because that class holds mutable state and
		// is not thread-safe; it uses the default time zone and locale. Example: a Date for 7
		// March 2009 14:05:09 local time with pattern yyyy-MM-dd HH:mm:ss gives 2009-03-07
		// 14:05:09.
		return (date == null) ? AppConstants.EMPTY : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Has no ColumnAnnotation, so the File itself is not a column; only values derived from it
	 * are.
	 */
	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * formattable is false here and on the new file name and new path columns, so those three
	 * tokens are not offered for format strings; the other 61 columns keep the default true, and
	 * all 64 keep visible at its default true.
	 */
	@ColumnAnnotation(position = 0, kind = ColumnKind.ES_FILE_NAME, formattable = false)
	@FieldAnnotation(name = "fileName")
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The name of the file as it was read, without its extension.
	 */
	@ColumnAnnotation(position = 1, kind = ColumnKind.ES_ORIGINAL_NAME)
	@FieldAnnotation(name = "originalName")
	public String getBaseName() {
		// Derived from the File on each call, so the value follows whatever setFile last stored;
		// the getter name getBaseName and the FieldAnnotation name originalName differ, and it is
		// the annotation name that becomes the field's name.
		return FileNames.baseName(file);
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	@ColumnAnnotation(position = 2, kind = ColumnKind.ES_NEW_FILE_NAME, formattable = false)
	@FieldAnnotation(name = "newFileName")
	public String getNewFileName() {
		// Starts as AppConstants.EMPTY and holds whatever was last set; as a non-formattable
		// column it can be shown in the table but its token cannot be used in a format string.
		return newFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}

	/**
	 * Like the new file name, this starts empty until set, and %newpath% is kept out of format
	 * strings by formattable being false.
	 */
	@ColumnAnnotation(position = 3, kind = ColumnKind.ES_NEW_PATH, formattable = false)
	@FieldAnnotation(name = "newPath")
	public String getNewPath() {
		return newPath;
	}

	public void setNewPath(String newPath) {
		this.newPath = newPath;
	}

	/**
	 * The directory the file lies in.
	 */
	@ColumnAnnotation(position = 4, kind = ColumnKind.ES_DIR)
	@FieldAnnotation(name = "directory")
	public String getPath() {
		// Returns the stored directory string, not a value derived from the File, so it can differ
		// from the File's parent if the two setters are given values that disagree.
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	@ColumnAnnotation(position = 5, kind = ColumnKind.ES_YEAR)
	@FieldAnnotation(name = "year")
	public String getYear() {
		// All three date columns read adjustedDate, so they are empty together while it is null.
		// The pattern yyyy is the calendar year, not the week year YYYY, so 7 March 2009 gives
		// 2009.
		return format(adjustedDate, "yyyy");
	}

	@ColumnAnnotation(position = 6, kind = ColumnKind.ES_MONTH)
	@FieldAnnotation(name = "month")
	public String getMonth() {
		// MM is the two-digit month, distinct from mm for minutes; March gives 03.
		return format(adjustedDate, "MM");
	}

	@ColumnAnnotation(position = 7, kind = ColumnKind.ES_DAY)
	@FieldAnnotation(name = "day")
	public String getDay() {
		// dd is the zero-padded day of the month, so the 7th gives 07.
		return format(adjustedDate, "dd");
	}

	@ColumnAnnotation(position = 8, kind = ColumnKind.ES_HOUR)
	@FieldAnnotation(name = "hour")
	public String getHour() {
		// HH is the hour from 0 to 23, so 2 p.m. gives 14; this and the next two columns read
		// adjustedTime, not adjustedDate.
		return format(adjustedTime, "HH");
	}

	@ColumnAnnotation(position = 9, kind = ColumnKind.ES_MINUTE)
	@FieldAnnotation(name = "minute")
	public String getMinute() {
		// mm is minutes, not months; 14:05 gives 05.
		return format(adjustedTime, "mm");
	}

	@ColumnAnnotation(position = 10, kind = ColumnKind.ES_SECOND)
	@FieldAnnotation(name = "second")
	public String getSecond() {
		// ss is seconds, so 14:05:09 gives 09.
		return format(adjustedTime, "ss");
	}

	@ColumnAnnotation(position = 11, kind = ColumnKind.EXIF_ORG_DATETIME)
	@FieldAnnotation(name = "dateTimeOriginal")
	public String getDateTimeOriginal() {
		// Unadjusted, unlike the year-to-second columns: it shows the EXIF value as read, e.g.
		// 2009-03-07 14:05:09, whatever adjustment was applied elsewhere.
		return format(dateTimeOriginal, "yyyy-MM-dd HH:mm:ss");
	}

	public void setDateTimeOriginal(Date dateTimeOriginal) {
		this.dateTimeOriginal = dateTimeOriginal;
	}

	@ColumnAnnotation(position = 12, kind = ColumnKind.EXIF_DIGITIZED_DATETIME)
	@FieldAnnotation(name = "dateTimeDigitized")
	public String getDateTimeDigitized() {
		// Same pattern as the original date-time; null gives AppConstants.EMPTY.
		return format(dateTimeDigitized, "yyyy-MM-dd HH:mm:ss");
	}

	public void setDateTimeDigitized(Date dateTimeDigitized) {
		this.dateTimeDigitized = dateTimeDigitized;
	}

	@ColumnAnnotation(position = 13, kind = ColumnKind.EXIF_WIDTH)
	@FieldAnnotation(name = "imageWidth")
	public int getImageWidth() {
		// Returns an int, so this column yields 0, not empty, when the width was never read; the
		// height column behaves the same.
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	@ColumnAnnotation(position = 14, kind = ColumnKind.EXIF_HEIGHT)
	@FieldAnnotation(name = "imageHeight")
	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * Declared out of position order: flash is position 26, after the EXIF version at 25, though
	 * it sits here. Order comes from position, which ColumnComparator sorts by, because reflection
	 * returns methods in no fixed order.
	 */
	@ColumnAnnotation(position = 26, kind = ColumnKind.EXIF_FLASH)
	@FieldAnnotation(name = "flash")
	public String getFlash() {
		// Three possible results: never set gives AppConstants.EMPTY, otherwise "true" or "false".
		return (flash == null) ? AppConstants.EMPTY : flash.toString();
	}

	/**
	 * Takes a primitive, so once called the value is true or false and can never return to null,
	 * that is, to an empty column.
	 */
	public void setFlash(boolean flash) {
		this.flash = Boolean.valueOf(flash);
	}

	@ColumnAnnotation(position = 27, kind = ColumnKind.EXIF_ISO_SPEED)
	@FieldAnnotation(name = "isoSpeed")
	public String getIsoSpeed() {
		// setIsoSpeed(200) makes this return "200"; before any call it returns AppConstants.EMPTY.
		return (isoSpeed == null) ? AppConstants.EMPTY : isoSpeed.toString();
	}

	/**
	 * Primitive argument, so an ISO speed, once set, cannot be reset to the empty state.
	 */
	public void setIsoSpeed(int isoSpeed) {
		this.isoSpeed = Integer.valueOf(isoSpeed);
	}

	/**
	 * The date the file is sorted by; FileSorter adjusts it into the adjusted date.
	 */
	public Date getOriginalDate() {
		// Has no ColumnAnnotation, so this Date is not a column; it stays null until
		// setSortDateTimeOriginal is called.
		return sortDateTimeOriginal;
	}

	/**
	 * The time the file is sorted by, held in the same date as {@link #getOriginalDate()}.
	 */
	public Date getOriginalTime() {
		// Returns the very same Date object as getOriginalDate, so a caller that needs only the
		// time must ignore its date part.
		return sortDateTimeOriginal;
	}

	public void setSortDateTimeOriginal(Date sortDateTimeOriginal) {
		this.sortDateTimeOriginal = sortDateTimeOriginal;
	}

	public void setSortDateTimeDigitized(Date sortDateTimeDigitized) {
		this.sortDateTimeDigitized = sortDateTimeDigitized;
	}

	/**
	 * Only the year, month and day columns read this value.
	 */
	public void setAdjustedDate(Date adjustedDate) {
		this.adjustedDate = adjustedDate;
	}

	/**
	 * Only the hour, minute and second columns read this value; it must be set besides
	 * adjustedDate or the time columns stay empty.
	 */
	public void setAdjustedTime(Date adjustedTime) {
		this.adjustedTime = adjustedTime;
	}

	/**
	 * The extension as set, not derived from the File; it is not a column, so no format token
	 * stands for it.
	 */
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public SortStatus getSortStatus() {
		return sortStatus;
	}

	public void setSortStatus(SortStatus sortStatus) {
		this.sortStatus = sortStatus;
	}

	public boolean isMetadataLoaded() {
		return metadataLoaded;
	}

	public void setMetadataLoaded(boolean metadataLoaded) {
		this.metadataLoaded = metadataLoaded;
	}

	public void setThumbnailData(byte[] thumbnailData) {
		this.thumbnailData = thumbnailData;
	}

	/**
	 * From here to getWriterEditor each column returns its field unchanged, so each is
	 * AppConstants.EMPTY until set and otherwise holds exactly the text its setter received.
	 */
	@ColumnAnnotation(position = 15, kind = ColumnKind.EXIF_MAKE)
	@FieldAnnotation(name = "make")
	public String getMake() {
		return make;
	}

	/**
	 * Like every String setter here, the argument is stored as given, null included, so callers
	 * must pass non-null to keep the column getters free of null.
	 */
	public void setMake(String make) {
		this.make = make;
	}

	@ColumnAnnotation(position = 16, kind = ColumnKind.EXIF_MODEL)
	@FieldAnnotation(name = "model")
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@ColumnAnnotation(position = 17, kind = ColumnKind.EXIF_ARTIST)
	@FieldAnnotation(name = "artist")
	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	@ColumnAnnotation(position = 18, kind = ColumnKind.EXIF_COPYRIGHT)
	@FieldAnnotation(name = "copyright")
	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	@ColumnAnnotation(position = 19, kind = ColumnKind.EXIF_SOFTWARE)
	@FieldAnnotation(name = "software")
	public String getSoftware() {
		return software;
	}

	public void setSoftware(String software) {
		this.software = software;
	}

	@ColumnAnnotation(position = 20, kind = ColumnKind.EXIF_IMAGE_DESCRIPTION)
	@FieldAnnotation(name = "imageDescription")
	public String getImageDescription() {
		return imageDescription;
	}

	public void setImageDescription(String imageDescription) {
		this.imageDescription = imageDescription;
	}

	@ColumnAnnotation(position = 21, kind = ColumnKind.EXIF_USER_COMMENT)
	@FieldAnnotation(name = "userComment")
	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	@ColumnAnnotation(position = 22, kind = ColumnKind.EXIF_ORIENTATION)
	@FieldAnnotation(name = "orientation")
	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	@ColumnAnnotation(position = 23, kind = ColumnKind.EXIF_X_RESOLUTION)
	@FieldAnnotation(name = "xResolution")
	public String getXResolution() {
		return xResolution;
	}

	public void setXResolution(String xResolution) {
		this.xResolution = xResolution;
	}

	@ColumnAnnotation(position = 24, kind = ColumnKind.EXIF_Y_RESOLUTION)
	@FieldAnnotation(name = "yResolution")
	public String getYResolution() {
		return yResolution;
	}

	public void setYResolution(String yResolution) {
		this.yResolution = yResolution;
	}

	/**
	 * Position 25 is followed in source by position 28; positions 26 and 27 are the flash and ISO
	 * columns declared further up.
	 */
	@ColumnAnnotation(position = 25, kind = ColumnKind.EXIF_VERSION)
	@FieldAnnotation(name = "exifVersion")
	public String getExifVersion() {
		return exifVersion;
	}

	public void setExifVersion(String exifVersion) {
		this.exifVersion = exifVersion;
	}

	@ColumnAnnotation(position = 28, kind = ColumnKind.EXIF_APERTURE)
	@FieldAnnotation(name = "aperture")
	public String getAperture() {
		return aperture;
	}

	public void setAperture(String aperture) {
		this.aperture = aperture;
	}

	@ColumnAnnotation(position = 29, kind = ColumnKind.EXIF_MAX_APERTURE)
	@FieldAnnotation(name = "maxAperture")
	public String getMaxAperture() {
		return maxAperture;
	}

	public void setMaxAperture(String maxAperture) {
		this.maxAperture = maxAperture;
	}

	@ColumnAnnotation(position = 30, kind = ColumnKind.EXIF_F_NUMBER)
	@FieldAnnotation(name = "fNumber")
	public String getFNumber() {
		return fNumber;
	}

	public void setFNumber(String fNumber) {
		this.fNumber = fNumber;
	}

	@ColumnAnnotation(position = 31, kind = ColumnKind.EXIF_EXPOSURE_TIME)
	@FieldAnnotation(name = "exposureTime")
	public String getExposureTime() {
		return exposureTime;
	}

	public void setExposureTime(String exposureTime) {
		this.exposureTime = exposureTime;
	}

	@ColumnAnnotation(position = 32, kind = ColumnKind.EXIF_EXPOSURE_BIAS)
	@FieldAnnotation(name = "exposureBias")
	public String getExposureBias() {
		return exposureBias;
	}

	public void setExposureBias(String exposureBias) {
		this.exposureBias = exposureBias;
	}

	@ColumnAnnotation(position = 33, kind = ColumnKind.EXIF_EXPOSURE_MODE)
	@FieldAnnotation(name = "exposureMode")
	public String getExposureMode() {
		return exposureMode;
	}

	public void setExposureMode(String exposureMode) {
		this.exposureMode = exposureMode;
	}

	@ColumnAnnotation(position = 34, kind = ColumnKind.EXIF_EXPOSURE_PROGRAM)
	@FieldAnnotation(name = "exposureProgram")
	public String getExposureProgram() {
		return exposureProgram;
	}

	public void setExposureProgram(String exposureProgram) {
		this.exposureProgram = exposureProgram;
	}

	@ColumnAnnotation(position = 35, kind = ColumnKind.EXIF_SHUTTER_SPEED)
	@FieldAnnotation(name = "shutterSpeed")
	public String getShutterSpeed() {
		return shutterSpeed;
	}

	public void setShutterSpeed(String shutterSpeed) {
		this.shutterSpeed = shutterSpeed;
	}

	@ColumnAnnotation(position = 36, kind = ColumnKind.EXIF_FOCAL_LENGTH)
	@FieldAnnotation(name = "focalLength")
	public String getFocalLength() {
		return focalLength;
	}

	public void setFocalLength(String focalLength) {
		this.focalLength = focalLength;
	}

	@ColumnAnnotation(position = 37, kind = ColumnKind.EXIF_FOCAL_LENGTH_35MM)
	@FieldAnnotation(name = "focalLength35mm")
	public String getFocalLength35mm() {
		return focalLength35mm;
	}

	public void setFocalLength35mm(String focalLength35mm) {
		this.focalLength35mm = focalLength35mm;
	}

	@ColumnAnnotation(position = 38, kind = ColumnKind.EXIF_DIGITAL_ZOOM_RATIO)
	@FieldAnnotation(name = "digitalZoomRatio")
	public String getDigitalZoomRatio() {
		return digitalZoomRatio;
	}

	public void setDigitalZoomRatio(String digitalZoomRatio) {
		this.digitalZoomRatio = digitalZoomRatio;
	}

	@ColumnAnnotation(position = 39, kind = ColumnKind.EXIF_BRIGHTNESS)
	@FieldAnnotation(name = "brightness")
	public String getBrightness() {
		return brightness;
	}

	public void setBrightness(String brightness) {
		this.brightness = brightness;
	}

	@ColumnAnnotation(position = 40, kind = ColumnKind.EXIF_CONTRAST)
	@FieldAnnotation(name = "contrast")
	public String getContrast() {
		return contrast;
	}

	public void setContrast(String contrast) {
		this.contrast = contrast;
	}

	@ColumnAnnotation(position = 41, kind = ColumnKind.EXIF_SATURATION)
	@FieldAnnotation(name = "saturation")
	public String getSaturation() {
		return saturation;
	}

	public void setSaturation(String saturation) {
		this.saturation = saturation;
	}

	@ColumnAnnotation(position = 42, kind = ColumnKind.EXIF_SHARPNESS)
	@FieldAnnotation(name = "sharpness")
	public String getSharpness() {
		return sharpness;
	}

	public void setSharpness(String sharpness) {
		this.sharpness = sharpness;
	}

	/**
	 * The IPTC columns start at position 43, right after the last EXIF column at 42, matching the
	 * ordinal of IPTC_CAPTION.
	 */
	@ColumnAnnotation(position = 43, kind = ColumnKind.IPTC_CAPTION)
	@FieldAnnotation(name = "caption")
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@ColumnAnnotation(position = 44, kind = ColumnKind.IPTC_BY_LINE)
	@FieldAnnotation(name = "byLine")
	public String getByLine() {
		return byLine;
	}

	public void setByLine(String byLine) {
		this.byLine = byLine;
	}

	@ColumnAnnotation(position = 45, kind = ColumnKind.IPTC_BY_LINE_TITLE)
	@FieldAnnotation(name = "byLineTitle")
	public String getByLineTitle() {
		return byLineTitle;
	}

	public void setByLineTitle(String byLineTitle) {
		this.byLineTitle = byLineTitle;
	}

	@ColumnAnnotation(position = 46, kind = ColumnKind.IPTC_CATEGORY)
	@FieldAnnotation(name = "category")
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@ColumnAnnotation(position = 47, kind = ColumnKind.IPTC_CITY)
	@FieldAnnotation(name = "city")
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@ColumnAnnotation(position = 48, kind = ColumnKind.IPTC_COPYRIGHT_NOTICE)
	@FieldAnnotation(name = "copyrightNotice")
	public String getCopyrightNotice() {
		return copyrightNotice;
	}

	public void setCopyrightNotice(String copyrightNotice) {
		this.copyrightNotice = copyrightNotice;
	}

	@ColumnAnnotation(position = 49, kind = ColumnKind.IPTC_COUNTRY)
	@FieldAnnotation(name = "country")
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@ColumnAnnotation(position = 50, kind = ColumnKind.IPTC_CREDIT)
	@FieldAnnotation(name = "credit")
	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	/**
	 * The IPTC date is kept as the text that was set, not parsed into a Date like the EXIF
	 * date-times, so no pattern is applied and its form is whatever the reader stored.
	 */
	@ColumnAnnotation(position = 51, kind = ColumnKind.IPTC_DATE_CREATED)
	@FieldAnnotation(name = "dateCreated")
	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	@ColumnAnnotation(position = 52, kind = ColumnKind.IPTC_HEADLINE)
	@FieldAnnotation(name = "headline")
	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	@ColumnAnnotation(position = 53, kind = ColumnKind.IPTC_KEYWORDS)
	@FieldAnnotation(name = "keywords")
	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	@ColumnAnnotation(position = 54, kind = ColumnKind.IPTC_OBJECT_NAME)
	@FieldAnnotation(name = "objectName")
	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	@ColumnAnnotation(position = 55, kind = ColumnKind.IPTC_SOURCE)
	@FieldAnnotation(name = "source")
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Kept as text like the IPTC date, so no time pattern is applied here.
	 */
	@ColumnAnnotation(position = 56, kind = ColumnKind.IPTC_TIME_CREATED)
	@FieldAnnotation(name = "timeCreated")
	public String getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(String timeCreated) {
		this.timeCreated = timeCreated;
	}

	@ColumnAnnotation(position = 57, kind = ColumnKind.IPTC_ORIGINAL_TRANSMISSION_REFERENCE)
	@FieldAnnotation(name = "originalTransmissionReference")
	public String getOriginalTransmissionReference() {
		return originalTransmissionReference;
	}

	public void setOriginalTransmissionReference(String originalTransmissionReference) {
		this.originalTransmissionReference = originalTransmissionReference;
	}

	@ColumnAnnotation(position = 58, kind = ColumnKind.IPTC_ORIGINATING_PROGRAM)
	@FieldAnnotation(name = "originatingProgram")
	public String getOriginatingProgram() {
		return originatingProgram;
	}

	public void setOriginatingProgram(String originatingProgram) {
		this.originatingProgram = originatingProgram;
	}

	@ColumnAnnotation(position = 59, kind = ColumnKind.IPTC_PROVINCE_OR_STATE)
	@FieldAnnotation(name = "provinceOrState")
	public String getProvinceOrState() {
		return provinceOrState;
	}

	public void setProvinceOrState(String provinceOrState) {
		this.provinceOrState = provinceOrState;
	}

	@ColumnAnnotation(position = 60, kind = ColumnKind.IPTC_RECORD_VERSION)
	@FieldAnnotation(name = "recordVersion")
	public String getRecordVersion() {
		return recordVersion;
	}

	public void setRecordVersion(String recordVersion) {
		this.recordVersion = recordVersion;
	}

	@ColumnAnnotation(position = 61, kind = ColumnKind.IPTC_RELEASE_DATE)
	@FieldAnnotation(name = "releaseDate")
	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	@ColumnAnnotation(position = 62, kind = ColumnKind.IPTC_RELEASE_TIME)
	@FieldAnnotation(name = "releaseTime")
	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	/**
	 * Position 63 is the last column and matches the last ColumnKind constant, IPTC_WRITER_EDITOR;
	 * a new column takes the next position together with a new constant at the end of ColumnKind.
	 */
	@ColumnAnnotation(position = 63, kind = ColumnKind.IPTC_WRITER_EDITOR)
	@FieldAnnotation(name = "writerEditor")
	public String getWriterEditor() {
		return writerEditor;
	}

	public void setWriterEditor(String writerEditor) {
		this.writerEditor = writerEditor;
	}
}
