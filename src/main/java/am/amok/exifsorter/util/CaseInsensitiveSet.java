package am.amok.exifsorter.util;

import java.util.HashSet;

/**
 * A modified version of <tt>HashSet</tt>. This <tt>Set</tt> contains only <tt>String</tt> type elements.<br>
 * The content of this <tt>Set</tt> are always lowercase.
 * @see HashSet
 */
public class CaseInsensitiveSet extends HashSet {

	/**
	 * Checks, if the current list contains the passed <tt>Object</tt>.
	 * If the <tt>Object</tt> is no <tt>String</tt>, then <tt>false</tt> is returned.
	 * 
	 * @param object Object to check for existance in the set.
	 * @return <tt>true</tt>, if the Set contains the specified String.
	 */
	@Override
	public boolean contains(Object object) {
		boolean validClass = false;
		if (object instanceof String) {
			// Lookups are lowercased; a non-String, null included, is never contained.
			validClass = super.contains(((String) object).toLowerCase());
		}
		return validClass;
	}
	
	/**
	 * Adds the passed <tt>String</tt> converted to lowercase.
	 * @param addString The String to add.
	 * @return <tt>true</tt> if Adding was successfull.
	 */
	public boolean addLower(String addString) {
		// A null argument throws NullPointerException.
		return super.add(addString.toLowerCase());
	}
	
	/**
	 * Adds the passed <tt>Object</tt> (which has to be a <tt>String</tt>) to the <tt>Set</tt>.
	 * Its value will be converted to lowercase.
	 * @param object Object to be added.
	 * @return <tt>true</tt> if Adding was successfull.
	 * @throws ClassCastException if the Object is not a <tt>String</tt>.
	 * @see ClassCastException
	 */
	@Override
	public boolean add(Object object) {
		// Every insertion, including those from addAll, goes through here, so all stored elements
		// are lower case.
		return addLower((String)object);
	}
	
}
