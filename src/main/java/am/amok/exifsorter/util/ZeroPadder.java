package am.amok.exifsorter.util;

import am.amok.exifsorter.config.AppConstants;

import java.text.DecimalFormat;

/**
 * This class handels <tt>Leading Zeros</tt>.
 * <p>
 * Generated <tt>Pattern</tt>s are reused as long as the requested length
 * stays the same.
 * </p>
 */
public class ZeroPadder {
	/**
	 * DecimalFormat keeps state, so a ZeroPadder must not be shared between threads.
	 */
	private DecimalFormat formatter;
	private String pattern;

	public ZeroPadder() {
		formatter = new DecimalFormat();
		pattern = AppConstants.EMPTY;
	}
	
	/**
	 * Creates a String representation of the passed number having the given
	 * <em>minimum</em> number of leading zeros, so they can be used in 
	 * string-sortings within a filesystem.
	 * <p>
	 * If pattern is already set for given length, it is reused.
	 * </p>
	 * @param number Positive integer value to be transformed to a String.
	 * @param length Number of leading zeros; the String has at least
	 * <tt>length + 1</tt> digits.
	 * @return A string representation of the given number. A value of
	 * <tt>pad(23456, 2)</tt> yields <tt>"23456"</tt>, a value of
	 * <tt>pad(1, 2)</tt> yields <tt>"001"</tt>.
	 */
	public String pad(int number, int length) {
		// The pattern holds length + 1 zeros and is rebuilt only when that count changes: length 2
		// gives "000", so pad(7, 2) returns "007". An all-zero pattern has no grouping, so no
		// separators appear.
		if (length + 1 != pattern.length()) {
			pattern = AppConstants.EMPTY;
			for (int i = 0; i < (length + 1); i++) {
				pattern += AppConstants.VALUE_ZERO_DIGIT;
			}
			formatter.applyPattern(pattern);
		}
		return formatter.format(number);
	}
}
