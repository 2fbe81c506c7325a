/*
 * Defines the 64 column kinds in the order of ImageFile's column positions: each constant's
 * ordinal equals the position its getter declares, from ES_FILE_NAME at 0 to IPTC_WRITER_EDITOR at
 * 63. Each constant holds a format token, a TagGroup and a hidden flag, all fixed at construction
 * and read through plain getters. fromOrdinal turns a stored ordinal back into its constant.
 */
package am.amok.exifsorter.model.types;

/**
 * One constant per column of an ImageFile. Each holds the token typed into format strings, the
 * group its value comes from and whether the tag popup hides it unless asked for all tags. The
 * ordinals are stored in the settings (columnsPos), so new constants go at the end.
 */
public enum ColumnKind {
	/**
	 * The eleven FILE kinds come first, then the EXIF kinds from ordinal 11 to 42 and the IPTC
	 * kinds from 43 to 63.
	 */
	ES_FILE_NAME("%filename%", TagGroup.FILE),
	ES_ORIGINAL_NAME("%name%", TagGroup.FILE),
	ES_NEW_FILE_NAME("%newfilename%", TagGroup.FILE),
	ES_NEW_PATH("%newpath%", TagGroup.FILE),
	/**
	 * The only constant built with hidden set to true; every other one goes through the
	 * two-argument constructor, which passes false.
	 */
	ES_DIR("%dir%", TagGroup.FILE, true),
	ES_YEAR("%year%", TagGroup.FILE),
	ES_MONTH("%month%", TagGroup.FILE),
	ES_DAY("%day%", TagGroup.FILE),
	ES_HOUR("%hour%", TagGroup.FILE),
	ES_MINUTE("%minute%", TagGroup.FILE),
	ES_SECOND("%second%", TagGroup.FILE),
	EXIF_ORG_DATETIME("%dateoriginal%", TagGroup.EXIF),
	EXIF_DIGITIZED_DATETIME("%datedigitized%", TagGroup.EXIF),
	EXIF_WIDTH("%width%", TagGroup.EXIF),
	EXIF_HEIGHT("%height%", TagGroup.EXIF),
	EXIF_MAKE("%make%", TagGroup.EXIF),
	EXIF_MODEL("%model%", TagGroup.EXIF),
	EXIF_ARTIST("%artist%", TagGroup.EXIF),
	EXIF_COPYRIGHT("%copyright%", TagGroup.EXIF),
	EXIF_SOFTWARE("%software%", TagGroup.EXIF),
	EXIF_IMAGE_DESCRIPTION("%description%", TagGroup.EXIF),
	EXIF_USER_COMMENT("%usercomment%", TagGroup.EXIF),
	EXIF_ORIENTATION("%orientation%", TagGroup.EXIF),
	EXIF_X_RESOLUTION("%xresolution%", TagGroup.EXIF),
	EXIF_Y_RESOLUTION("%yresolution%", TagGroup.EXIF),
	EXIF_VERSION("%exifversion%", TagGroup.EXIF),
	EXIF_FLASH("%flash%", TagGroup.EXIF),
	EXIF_ISO_SPEED("%iso%", TagGroup.EXIF),
	EXIF_APERTURE("%aperture%", TagGroup.EXIF),
	EXIF_MAX_APERTURE("%maxaperture%", TagGroup.EXIF),
	EXIF_F_NUMBER("%fnumber%", TagGroup.EXIF),
	EXIF_EXPOSURE_TIME("%exposuretime%", TagGroup.EXIF),
	EXIF_EXPOSURE_BIAS("%exposurebias%", TagGroup.EXIF),
	EXIF_EXPOSURE_MODE("%exposuremode%", TagGroup.EXIF),
	EXIF_EXPOSURE_PROGRAM("%exposureprogram%", TagGroup.EXIF),
	EXIF_SHUTTER_SPEED("%shutterspeed%", TagGroup.EXIF),
	EXIF_FOCAL_LENGTH("%focallength%", TagGroup.EXIF),
	EXIF_FOCAL_LENGTH_35MM("%focallength35mm%", TagGroup.EXIF),
	EXIF_DIGITAL_ZOOM_RATIO("%digitalzoom%", TagGroup.EXIF),
	EXIF_BRIGHTNESS("%brightness%", TagGroup.EXIF),
	EXIF_CONTRAST("%contrast%", TagGroup.EXIF),
	EXIF_SATURATION("%saturation%", TagGroup.EXIF),
	EXIF_SHARPNESS("%sharpness%", TagGroup.EXIF),
	IPTC_CAPTION("%caption%", TagGroup.IPTC),
	IPTC_BY_LINE("%byline%", TagGroup.IPTC),
	IPTC_BY_LINE_TITLE("%bylinetitle%", TagGroup.IPTC),
	IPTC_CATEGORY("%category%", TagGroup.IPTC),
	IPTC_CITY("%city%", TagGroup.IPTC),
	IPTC_COPYRIGHT_NOTICE("%copyrightnotice%", TagGroup.IPTC),
	IPTC_COUNTRY("%country%", TagGroup.IPTC),
	IPTC_CREDIT("%credit%", TagGroup.IPTC),
	IPTC_DATE_CREATED("%datecreated%", TagGroup.IPTC),
	IPTC_HEADLINE("%headline%", TagGroup.IPTC),
	IPTC_KEYWORDS("%keywords%", TagGroup.IPTC),
	IPTC_OBJECT_NAME("%objectname%", TagGroup.IPTC),
	IPTC_SOURCE("%source%", TagGroup.IPTC),
	IPTC_TIME_CREATED("%timecreated%", TagGroup.IPTC),
	IPTC_ORIGINAL_TRANSMISSION_REFERENCE("%transmissionreference%", TagGroup.IPTC),
	IPTC_ORIGINATING_PROGRAM("%originatingprogram%", TagGroup.IPTC),
	IPTC_PROVINCE_OR_STATE("%province%", TagGroup.IPTC),
	IPTC_RECORD_VERSION("%recordversion%", TagGroup.IPTC),
	IPTC_RELEASE_DATE("%releasedate%", TagGroup.IPTC),
	IPTC_RELEASE_TIME("%releasetime%", TagGroup.IPTC),
	IPTC_WRITER_EDITOR("%writer%", TagGroup.IPTC);

	/**
	 * Every token has a percent sign only at its start and end, so no token can occur inside
	 * another, and all 64 are distinct.
	 */
	private final String token;
	private final TagGroup group;
	private final boolean hidden;

	/**
	 * Delegates with hidden false, so a constant only needs the three-argument form when it is to
	 * be hidden.
	 */
	private ColumnKind(String token, TagGroup group) {
		this(token, group, false);
	}

	private ColumnKind(String token, TagGroup group, boolean hidden) {
		this.token = token;
		this.group = group;
		this.hidden = hidden;
	}

	/**
	 * The keyword that stands for this column in a format string, such as <tt>%year%</tt>.
	 */
	public String getToken() {
		return token;
	}

	public TagGroup getGroup() {
		return group;
	}

	public boolean isHidden() {
		return hidden;
	}

	public static ColumnKind fromOrdinal(int ordinal) {
		// values() returns a new copy of the array on each call; an ordinal outside 0 to 63, such
		// as 64 or -1, throws ArrayIndexOutOfBoundsException. Example: fromOrdinal(5) gives
		// ES_YEAR.
		return values()[ordinal];
	}
}
