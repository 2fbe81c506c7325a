/*
 * Raw Comparator: any argument that is not a Column fails with ClassCastException at the cast;
 * Integer.compare avoids the overflow that subtracting positions could cause.
 */
package am.amok.exifsorter.comparator;

import am.amok.exifsorter.model.Column;

import java.util.Comparator;

/**
 * Orders Columns by their position.
 */
public class ColumnComparator implements Comparator {

	public int compare(Object first, Object second) {
		return Integer.compare(((Column) first).getPosition(), ((Column) second).getPosition());
	}
}
