/*
 * Builds a small modal dialog where the user edits a one-line name that may contain tag tokens,
 * and returns that text if the dialog is confirmed. The constructor builds every widget at once,
 * so setText and setPosition can be called before open(). Tags reach the text in two ways: the
 * arrow button opens a TagPopup beside itself, and typed keys are handled by TagTriggerListener.
 * TagHighlighter colours the tokens. open() runs its own event loop until the shell is disposed,
 * then returns the text captured at disposal, or null unless OK was pressed.
 */
package am.amok.exifsorter.ui;

import am.amok.exifsorter.config.Messages;
import am.amok.exifsorter.ui.input.FilenameKeyFilter;
import am.amok.exifsorter.ui.input.TagHighlighter;
import am.amok.exifsorter.ui.input.TagTriggerListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ProfileNameDialog {
   private final Display display;
   private final Shell parentShell;
   Shell shell;
   StyledText textArea;
   final TagHighlighter highlighter = new TagHighlighter();
   /**
    * Filled by the dispose listener, then set back to null by open() if the dialog was not
    * confirmed.
    */
   String result;
   /**
    * Only the OK handler sets this to true, so closing the window any other way leaves it false
    * and open() returns null.
    */
   boolean confirmed;
   /**
    * When true, the tag lists offered here also include tag kinds marked hidden.
    */
   final boolean tagsOnly;
   private Button insertTagButton;

   public ProfileNameDialog(Shell parentShell) {
      this(parentShell, false);
   }

   public ProfileNameDialog(Shell parentShell, boolean tagsOnly) {
      this.display = parentShell.getDisplay();
      this.parentShell = parentShell;
      this.tagsOnly = tagsOnly;
      buildUi();
   }

   private void buildUi() {
      shell = new Shell(parentShell, SWT.APPLICATION_MODAL);
      shell.setText(Messages.getMessage("ProfileName.title"));
      shell.setSize(400, 80);

      shell.addDisposeListener(new DisposeListener() {
         @Override
         public void widgetDisposed(DisposeEvent e) {
            // The shell's dispose event arrives before its child widgets are released, so the text
            // area can still be read here. open() returns this value after its loop ends.
            result = textArea.getText();
            // The highlighter's colours are released together with the dialog.
            highlighter.dispose();
         }
      });

      GridLayout gl = new GridLayout();
      gl.marginHeight = 5;
      gl.marginWidth = 5;
      // Two columns: the text area and the arrow button share the first row, and the button group
      // spans both columns on the second row.
      gl.numColumns = 2;
      shell.setLayout(gl);

      textArea = new StyledText(shell, SWT.SINGLE | SWT.BORDER);

      textArea.addLineStyleListener(highlighter);
      textArea.addVerifyKeyListener(new FilenameKeyFilter());
      textArea.addVerifyKeyListener(new FilenameKeyFilter());
      textArea.addVerifyKeyListener(new TagTriggerListener(shell, tagsOnly));

      GridData gd = new GridData();
      gd.grabExcessHorizontalSpace = true;
      gd.grabExcessVerticalSpace = true;
      gd.verticalAlignment = SWT.FILL;
      gd.horizontalAlignment = SWT.FILL;
      gd.minimumHeight = 30;
      textArea.setLayoutData(gd);

      insertTagButton = new Button(shell, SWT.FLAT | SWT.ARROW | SWT.DOWN);
      insertTagButton.addSelectionListener(new SelectionListener() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            TagPopup tagPopup = new TagPopup(shell);
            Button button = (Button)e.widget;
            // For a button 20 pixels high at display position (300, 40), toDisplay(20, 20) gives
            // (320, 60). The popup is then placed at (320, 40): level with the button's top and 20
            // pixels right of its left edge.
            Point p = button.toDisplay(button.getSize().y, button.getSize().y);
            tagPopup.setPosition(p.x, p.y - button.getSize().y);
            tagPopup.setShowAll(tagsOnly);
            String selection = tagPopup.show();
            // A null selection means the popup was dismissed without a choice, so nothing is
            // inserted.
            if (selection != null) {
               textArea.insert(selection);
            }
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e) {
         }
      });

      Composite buttonGroup = new Composite(shell, SWT.NONE);
      GridLayout buttonLayout = new GridLayout();
      buttonLayout.marginHeight = 5;
      buttonLayout.marginWidth = 5;
      buttonLayout.numColumns = 2;
      buttonGroup.setLayout(buttonLayout);
      GridData buttonLayoutData = new GridData();
      buttonLayoutData.horizontalAlignment = SWT.RIGHT;
      // Spans both grid columns and sits at the right edge of the second row.
      buttonLayoutData.horizontalSpan = 2;
      buttonGroup.setLayoutData(buttonLayoutData);

      Button okButton = new Button(buttonGroup, SWT.FLAT | SWT.PUSH);
      okButton.setText(Messages.getMessage("common.button.ok.text"));
      okButton.addSelectionListener(new SelectionListener() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            // Recorded before close() because open() reads it only after the shell is disposed.
            confirmed = true;
            shell.close();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e) {
         }
      });
      GridData okLayoutData = new GridData();
      okLayoutData.widthHint = 80;
      okButton.setLayoutData(okLayoutData);

      Button cancelButton = new Button(buttonGroup, SWT.FLAT | SWT.PUSH);
      cancelButton.setText(Messages.getMessage("common.button.cancel.text"));
      cancelButton.addSelectionListener(new SelectionListener() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            confirmed = false;
            shell.close();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e) {
         }
      });
      GridData cancelButtonLayoutData = new GridData();
      cancelButtonLayoutData.widthHint = 80;
      cancelButton.setLayoutData(cancelButtonLayoutData);

      // Lets the Return key select OK.
      shell.setDefaultButton(okButton);
   }

   public void setText(String text) {
      textArea.setText(text);
   }

   public String open() {
      shell.open();

      // This nested loop blocks the caller until OK, Cancel or a window close disposes the shell.
      while (!shell.isDisposed()) {
         if (!display.readAndDispatch()) display.sleep();
      }
      if (!confirmed) result = null;
      return result;
   }

   public void setPosition(int x, int y) {
      shell.setLocation(x, y);
   }
}
