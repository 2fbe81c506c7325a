package am.amok.exifsorter.model.types;

/**
 * Whether an image can be sorted. A new ImageFile is SORTABLE; MetadataReader marks a file whose
 * metadata cannot be read as NOT_SORTABLE, and FileSorter skips it.
 */
public enum SortStatus {
	SORTABLE, NOT_SORTABLE
}
