/*
 * Holds one profile's settings as bean properties, each a getter and setter pair with no logic. A
 * new instance carries the defaults below, and those defaults matter beyond new profiles:
 * XMLEncoder writes only the properties whose values differ from those of a freshly constructed
 * bean, so a saved profile that left a property at its default reads back whatever default this
 * class has when it is decoded.
 */
package am.amok.exifsorter.model;

import am.amok.exifsorter.config.AppConstants;

/**
 * A named set of sort settings. It is a JavaBean, since FileUtils keeps the profiles in
 * <tt>profiles.xml</tt> with XMLEncoder; a new Profile holds working defaults.
 */
public class Profile {
	private String profileName = AppConstants.EMPTY;
	/**
	 * Stored as free text; nothing in this class checks it against a fixed set of methods.
	 */
	private String sortMethod = "copy";
	private String destinationDirectory = AppConstants.USER_HOME;
	/**
	 * Built from ColumnKind tokens; if each token is replaced by its ImageFile column, a photo of
	 * 7 March 2009 yields 2009/03 here and 20090307 from the file format below.
	 */
	private String formatStringDirectory = "%year%/%month%";
	private String formatStringFile = "%year%%month%%day%";
	/**
	 * XMLEncoder writes the property names seperator and adjusteDate, spelled as they stand, to
	 * profiles.xml, so renaming either accessor pair stops saved values from being matched on
	 * load.
	 */
	private String seperator = AppConstants.SEPARATOR_DASH;
	private int leadingZeros = 2;
	private boolean startWithZero = false;
	private boolean alwaysCount = false;
	private boolean searchSubdirectories = true;
	/**
	 * The adjustment flag defaults to false and every offset to 0, so a new profile holds no date
	 * or time offset.
	 */
	private boolean adjusteDate = false;
	private int yearAdjustment = 0;
	private int monthAdjustment = 0;
	private int dayAdjustment = 0;
	private int hourAdjustment = 0;
	private int minuteAdjustment = 0;
	private int secondAdjustment = 0;

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getSortMethod() {
		return sortMethod;
	}

	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}

	public String getDestinationDirectory() {
		return destinationDirectory;
	}

	public void setDestinationDirectory(String destinationDirectory) {
		this.destinationDirectory = destinationDirectory;
	}

	public String getFormatStringDirectory() {
		return formatStringDirectory;
	}

	public void setFormatStringDirectory(String formatStringDirectory) {
		this.formatStringDirectory = formatStringDirectory;
	}

	public String getFormatStringFile() {
		return formatStringFile;
	}

	public void setFormatStringFile(String formatStringFile) {
		this.formatStringFile = formatStringFile;
	}

	public String getSeperator() {
		return seperator;
	}

	public void setSeperator(String seperator) {
		this.seperator = seperator;
	}

	public int getLeadingZeros() {
		return leadingZeros;
	}

	public void setLeadingZeros(int leadingZeros) {
		this.leadingZeros = leadingZeros;
	}

	public boolean isStartWithZero() {
		return startWithZero;
	}

	public void setStartWithZero(boolean startWithZero) {
		this.startWithZero = startWithZero;
	}

	public boolean isAlwaysCount() {
		return alwaysCount;
	}

	public void setAlwaysCount(boolean alwaysCount) {
		this.alwaysCount = alwaysCount;
	}

	public boolean isSearchSubdirectories() {
		return searchSubdirectories;
	}

	public void setSearchSubdirectories(boolean searchSubdirectories) {
		this.searchSubdirectories = searchSubdirectories;
	}

	public boolean isAdjusteDate() {
		return adjusteDate;
	}

	public void setAdjusteDate(boolean adjusteDate) {
		this.adjusteDate = adjusteDate;
	}

	public int getYearAdjustment() {
		return yearAdjustment;
	}

	public void setYearAdjustment(int yearAdjustment) {
		this.yearAdjustment = yearAdjustment;
	}

	public int getMonthAdjustment() {
		return monthAdjustment;
	}

	public void setMonthAdjustment(int monthAdjustment) {
		this.monthAdjustment = monthAdjustment;
	}

	public int getDayAdjustment() {
		return dayAdjustment;
	}

	public void setDayAdjustment(int dayAdjustment) {
		this.dayAdjustment = dayAdjustment;
	}

	public int getHourAdjustment() {
		return hourAdjustment;
	}

	public void setHourAdjustment(int hourAdjustment) {
		this.hourAdjustment = hourAdjustment;
	}

	public int getMinuteAdjustment() {
		return minuteAdjustment;
	}

	public void setMinuteAdjustment(int minuteAdjustment) {
		this.minuteAdjustment = minuteAdjustment;
	}

	public int getSecondAdjustment() {
		return secondAdjustment;
	}

	public void setSecondAdjustment(int secondAdjustment) {
		this.secondAdjustment = secondAdjustment;
	}
}
