/*
 * Tests the key listeners by handing them built VerifyEvents for a single-line StyledText in a
 * fresh shell and checking whether each leaves doit set, letting the key through, or clears it.
 * The tag test answers the tag popup from a timer, since the popup is open only while the listener
 * call runs. The last test checks that escape leaves a BasicProgressDialog open.
 */
package am.amok.exifsorter.ui.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The key listeners of the format fields and the progress dialog.
 */
class InputTest {
	private final Display display = Display.getDefault();
	private Shell shell;
	private StyledText text;

	@BeforeEach
	void openShell() {
		shell = new Shell(display);
		text = new StyledText(shell, SWT.SINGLE);
		shell.open();
	}

	@AfterEach
	void disposeShell() {
		shell.dispose();
	}

	/**
	 * Character and key code are the same char and doit starts true, so a listener refuses a key
	 * only by clearing it; widget points at the field the listener reads.
	 */
	private VerifyEvent key(char character) {
		Event event = new Event();
		event.widget = text;
		event.character = character;
		event.keyCode = character;
		event.doit = true;
		return new VerifyEvent(event);
	}

	@Test
	void filenameKeyFilterRefusesTheCharactersAFileNameCannotHold() {
		FilenameKeyFilter filter = new FilenameKeyFilter();
		char[] refused = "/\\:<>?|\"*".toCharArray();
		for (int i = 0; i < refused.length; i++) {
			VerifyEvent event = key(refused[i]);
			filter.verifyKey(event);
			assertFalse(event.doit, "refuses " + refused[i]);
		}
		// The 0 char, as sent with keys that type nothing, passes, as does %, which starts a tag.
		char[] taken = { 'a', '1', '_', '.', ' ', '%', 0 };
		for (int i = 0; i < taken.length; i++) {
			VerifyEvent event = key(taken[i]);
			filter.verifyKey(event);
			assertTrue(event.doit, "takes " + (int) taken[i]);
		}
	}

	@Test
	void percentClosesAHandTypedTagAndOtherwiseOpensThePopupToInsertATag() {
		// A one-element array, so the anonymous Runnable can set the flag.
		final boolean[] opened = { false };
		// Picks the first tag in any popup that is open.
		Runnable pickTag = new Runnable() {
			public void run() {
				Shell[] shells = display.getShells();
				for (int i = 0; i < shells.length; i++) {
					if (shells[i] != shell) {
						opened[0] = true;
						Table table = (Table) shells[i].getChildren()[0];
						table.notifyListeners(SWT.FocusOut, new Event());
						table.select(0);
						table.notifyListeners(SWT.DefaultSelection, new Event());
					}
				}
			}
		};
		TagTriggerListener listener = new TagTriggerListener(shell);

		text.setText("img_%date");
		text.setCaretOffset(9);
		// The timer can only fire while events are dispatched inside verifyKey, so it finds
		// another shell only if a popup opened.
		display.timerExec(300, pickTag);
		VerifyEvent closing = key('%');
		listener.verifyKey(closing);
		// No popup ran, so the timer is still pending; cancelling it keeps it from firing during
		// the next case.
		display.timerExec(-1, pickTag);
		// The caret stands after "%date", an open tag typed by hand, so % closes it and goes
		// through.
		assertTrue(closing.doit);
		assertFalse(opened[0]);

		text.setText("img_");
		text.setCaretOffset(4);
		display.timerExec(300, pickTag);
		VerifyEvent opening = key('%');
		listener.verifyKey(opening);
		assertTrue(opened[0]);
		// The popup inserts the picked tag, here %name%, and drops the % keystroke itself.
		assertFalse(opening.doit);
		assertEquals("img_%name%", text.getText());
		// The popup's deferred close after the focus left it.
		while (display.readAndDispatch()) {
		}
	}

	@Test
	void escapeLeavesAProgressDialogOpen() {
		new BasicProgressDialog(shell).open();
		// open returns at once, leaving the dialog as the shell's first child shell.
		Shell dialog = shell.getShells()[0];

		dialog.traverse(SWT.TRAVERSE_ESCAPE);
		assertFalse(dialog.isDisposed());
	}
}
