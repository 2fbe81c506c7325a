package am.amok.exifsorter.model.types;

/**
 * How the images reach their new names. A Profile holds the lower case name ("copy").
 */
public enum SortMethod {
	COPY, MOVE, RENAME
}
