/*
 * Progress dialog whose Cancel button stops an ExecutorService. It keeps the base class's ordinary
 * progress bar and replaces the empty content area with a composite that holds a right-aligned
 * button. The base constructor builds this area before executor is assigned. This works because
 * the handler reads the field only when clicked.
 */
package am.amok.exifsorter.ui.input;

import am.amok.exifsorter.config.Messages;

import java.util.concurrent.ExecutorService;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ExecutorProgressDialog extends ProgressDialog {
   ExecutorService executor;

   public ExecutorProgressDialog(Shell parent, ExecutorService executor) {
      super(parent);
      this.executor = executor;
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
            // shutdownNow interrupts running tasks and drops queued ones. It does not wait for
            // them to finish and does not close this dialog.
            executor.shutdownNow();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e) { }
      });
      GridData data = new GridData();
      data.grabExcessVerticalSpace = true;
      data.grabExcessHorizontalSpace = true;
      // END and CENTER place the button at the right and vertically centred, inside a composite
      // that fills the remaining space.
      data.horizontalAlignment = GridData.END;
      data.verticalAlignment = GridData.CENTER;
      button.setLayoutData(data);

      return composite;
   }

}
