package am.amok.exifsorter.ui.input;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * This class verifies all typed characters upon their conforment with a regular
 * expression mimic a file name, the character must not be one of the following: 
 * <ul>
 * <li>forward slash</li>
 * <li>backslash</li>
 * <li>colon</li>
 * <li>greater than sign</li>
 * <li>less than sign</li>
 * <li>question mark</li>
 * <li>pipe</li>
 * <li>double quote</li>
 * <li>asterisk</li>
 * </ul>
 * 
 * @see VerifyEvent
 */
public class FilenameKeyFilter implements VerifyKeyListener {

	/**
	 * The tested string is always one character long and matches() must cover all of it, so the
	 * reluctant quantifier still accepts exactly one allowed character.
	 */
	private Pattern keyPattern = Pattern.compile("[^\\\"/?|\\\\<>:*]+?");

	/**
	 * Filter to exclude all <tt>non-filename</tt> safe characters upon typing 
	 * in a widget.
	 */
	public void verifyKey(VerifyEvent event) {
		// Keys with no character, such as the arrow keys, report character 0, which is not
		// excluded, so they still pass.
		Matcher matcher = keyPattern
				.matcher(String.valueOf(event.character));
		if (!matcher.matches()) {
			// Cancels the key press, so the character is never inserted.
			event.doit = false;
		}
	}

}
