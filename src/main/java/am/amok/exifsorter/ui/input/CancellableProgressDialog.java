/*
 * Progress dialog for a FileScanner that shows an indeterminate bar and a Cancel button. The base
 * constructor calls both overridden hooks while it builds the shell, which is before task is
 * assigned. This works because the button handler reads task only when clicked, and by then it is
 * set. Pressing Cancel only raises the scanner's cancelled flag and leaves the dialog open.
 */
package am.amok.exifsorter.ui.input;

import am.amok.exifsorter.config.Messages;
import am.amok.exifsorter.sorting.FileScanner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class CancellableProgressDialog extends ProgressDialog {
   FileScanner task;

   public CancellableProgressDialog(Shell parent, FileScanner task) {
      super(parent);
      this.task = task;
   }

   @Override
   protected Control createContentArea(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      composite.setBackground(parent.getBackground());
      GridLayout gl = new GridLayout();
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      composite.setLayout(gl);
      GridData gridData = new GridData();
      gridData.grabExcessVerticalSpace = true;
      gridData.grabExcessHorizontalSpace = true;
      gridData.horizontalAlignment = SWT.FILL;
      gridData.verticalAlignment = SWT.FILL;
      composite.setLayoutData(gridData);

      Button button = new Button(composite, SWT.FLAT);
      button.setText(Messages.getMessage("common.button.cancel.text"));
      button.addSelectionListener(new SelectionListener() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            // Only records the request on the scanner: no thread is interrupted here and the
            // dialog is not closed.
            task.setCancelled(true);
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e) { }
      });
      GridData data = new GridData();
      data.grabExcessVerticalSpace = true;
      data.grabExcessHorizontalSpace = true;
      // Right-aligns the button and centres it vertically inside the full-size composite.
      data.horizontalAlignment = GridData.END;
      data.verticalAlignment = GridData.CENTER;
      button.setLayoutData(data);

      return composite;
   }

   @Override
   protected ProgressBar createProgressBar(Composite parent) {
      // An indeterminate bar ignores its selection, so increment() and setMaximum() do not change
      // what it shows.
      return new ProgressBar(parent, SWT.INDETERMINATE);
   }
}
