package am.amok.exifsorter.model.types;

/**
 * Where a column's value comes from: the program's own file data, EXIF or IPTC.
 */
public enum TagGroup {
	FILE, EXIF, IPTC
}
