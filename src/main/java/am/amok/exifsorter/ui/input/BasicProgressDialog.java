/*
 * Concrete progress dialog that uses the base class's plain bar and its empty, excluded content
 * area.
 */
package am.amok.exifsorter.ui.input;

import org.eclipse.swt.widgets.Shell;

public class BasicProgressDialog extends ProgressDialog {
   public BasicProgressDialog(Shell parent) {
      super(parent);
   }
}
