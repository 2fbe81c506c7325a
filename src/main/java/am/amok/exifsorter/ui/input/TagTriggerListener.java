/*
 * Opens the tag picker from a StyledText when the user types '%' or presses Page Down, and inserts
 * the chosen token at the caret. Because it runs as a verify-key listener, it can stop the key
 * from reaching the text once a tag has been inserted.
 */
package am.amok.exifsorter.ui.input;

import am.amok.exifsorter.ui.TagPopup;

import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public class TagTriggerListener implements VerifyKeyListener {
   private Shell shell;
   private boolean tagsOnly = false;
   private Pattern tagPattern;

   public TagTriggerListener(Shell shell) {
      this(shell, false);
   }

   public TagTriggerListener(Shell shell, boolean tagsOnly) {
      tagPattern = Pattern.compile(".*%\\w+$", Pattern.CASE_INSENSITIVE);
      this.shell = shell;
      this.tagsOnly = tagsOnly;
   }

   private String showTagPicker(StyledText st) {
      Point location = st.toDisplay(st.getCaret().getLocation().x, st.getLocation().y);
      TagPopup tagPopup = new TagPopup(shell);
      tagPopup.setPosition(location.x, location.y);
      tagPopup.setShowAll(tagsOnly);
      return tagPopup.show();
   }

   public void onKey(KeyEvent e) {
      // not implemented
   }

   @Override
   public void verifyKey(VerifyEvent e) {
      StyledText st = (StyledText)e.widget;
      if (e.character == '%' || e.keyCode == SWT.PAGE_DOWN) {
         int len = st.getText().length();
         int offset = st.getCaretOffset() - 1;

         // Page Down and an empty text always open the picker. A '%' opens it only when the text
         // up to the caret does not end in '%' followed by word characters. For "img_%date" with
         // the caret at the end, getText(0, 8) matches, so the '%' is typed normally.
         if (e.keyCode == SWT.PAGE_DOWN || len == 0 || !tagPattern.matcher(st.getText(0, offset < 0 ? 0 : offset)).matches()) {
            String tag = showTagPicker(st);
            if (tag != null) {
               // Consumes the key, so neither the '%' nor Page Down's default action reaches the
               // text; the token is inserted in its place.
               e.doit = false;
               st.insert(tag);
               st.setSelection(st.getCaretOffset() + tag.length());
            } else {
               // Dismissing the picker lets the key through unchanged.
               e.doit = true;
            }
         } else {
            e.doit = true;
         }
      }
   }
}
