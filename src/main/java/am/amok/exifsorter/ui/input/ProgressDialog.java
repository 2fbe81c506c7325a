/*
 * Base class for a modal progress window with a message line, a progress bar and an optional
 * content area beneath them. The constructor builds and sizes the whole shell and calls
 * createProgressBar and createContentArea as hooks that subclasses override. These hooks run
 * during super construction, before any subclass field is assigned. Callers then set the message,
 * maximum and location, call open(), advance the bar with increment() and finally call close().
 * Escape is swallowed, so that key cannot close the window.
 */
package am.amok.exifsorter.ui.input;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public abstract class ProgressDialog {
   private Shell shell;
   private Shell parentShell;
   private Display display;
   private Label messageLabel;
   private ProgressBar progressBar;
   /**
    * The constructor reads this through getMaximum() before any setter can run, so the bar starts
    * with a maximum of 100.
    */
   private int maximum = 100;
   /**
    * Count of increments so far; it is never reset and is not capped at the maximum.
    */
   private int selection = 0;

   private Color backgroundColor = new Color(display, 255, 255, 255);
   /**
    * Null until setLocation is called. If it is still null, open() fills it with a centred
    * position and keeps it for later calls.
    */
   private Point location;

   public ProgressDialog(Shell parent) {
      parentShell = parent;
      display = parentShell.getDisplay();
      shell = new Shell(parentShell, SWT.APPLICATION_MODAL);
      shell.setBackground(getBackgroundColor());
      shell.addTraverseListener(new TraverseListener() {
         @Override
         public void keyTraversed(TraverseEvent e) {
            // ignore Escape, which would otherwise close the shell
            if (e.detail == SWT.TRAVERSE_ESCAPE) {
               e.doit = false;
            }
         }
      });
      GridLayout gl = new GridLayout();
      gl.marginHeight = 1;
      gl.marginWidth = 1;
      shell.setLayout(gl);
      GridData gd = new GridData();
      gd.verticalAlignment = SWT.FILL;
      gd.horizontalAlignment = SWT.FILL;
      shell.setLayoutData(gd);

      messageLabel = new Label(shell, SWT.NONE);
      final Color messageColor = new Color(display, 255, 255, 255);
      messageLabel.setBackground(messageColor);
      // Both colours belong to this dialog and are released with its shell.
      shell.addListener(SWT.Dispose, new Listener() {
         public void handleEvent(Event event) {
            backgroundColor.dispose();
            messageColor.dispose();
         }
      });
      messageLabel.setText("");
      GridData messageLabelGridData = new GridData();
      messageLabelGridData.grabExcessHorizontalSpace = true;
      messageLabelGridData.horizontalAlignment = SWT.FILL;
      messageLabel.setLayoutData(messageLabelGridData);

      ProgressBar pb = createProgressBar(shell);
      // A hook that returns null still gets a plain bar.
      if (pb == null) {
         pb = new ProgressBar(shell, SWT.NONE);
      }
      progressBar = pb;
      // A zero maximum leaves the bar's own default in place.
      if (getMaximum() != 0) {
         progressBar.setMaximum(getMaximum());
      }
      // Matches the bar to its parent, the shell, whose background was set above.
      progressBar.setBackground(pb.getParent().getBackground());
      GridData progressBarGridData = new GridData();
      progressBarGridData.grabExcessHorizontalSpace = true;
      progressBarGridData.horizontalAlignment = SWT.FILL;
      progressBar.setLayoutData(progressBarGridData);

      Control control = createContentArea(shell);
      // A content area that sets no layout data fills the remaining cell. The default area sets
      // its own, with exclude true, so it takes no space.
      if (control.getLayoutData() == null) {
         control.setLayoutData(new GridData(GridData.FILL_BOTH));
      }

      // The width is fixed at 300 pixels; the height is the preferred height of the laid-out
      // contents.
      shell.setSize(300, shell.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
   }

   protected Control createContentArea(Composite parent) {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout gl = new GridLayout();
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.verticalSpacing = 1;
      gl.horizontalSpacing = 1;
      composite.setLayout(gl);
      GridData gridData = new GridData(GridData.FILL_BOTH);
      gridData.exclude = true;
      composite.setLayoutData(gridData);

      return composite;
   }

   protected ProgressBar createProgressBar(Composite parent) {
      return new ProgressBar(parent, SWT.NONE);
   }

   public void setMessage(String message) {
      messageLabel.setText(message);
   }

   public String getMessage() {
      return messageLabel.getText();
   }

   public void open() {
      if (location == null) {
         Point parentLocation = parentShell.getLocation();
         Rectangle bounds = shell.getBounds();
         Rectangle parentBounds = parentShell.getBounds();
         // With the parent at (100, 50) sized 800x600 and this shell sized 300x80, the adjustments
         // are 250 and 260, which gives (350, 310).
         int widthAdjust = (parentBounds.width - bounds.width) / 2;
         int heightAdjust = (parentBounds.height - bounds.height) / 2;
         location = new Point(parentLocation.x + widthAdjust, parentLocation.y + heightAdjust);
      }
      shell.setLocation(location);
      shell.open();
   }

   public void setLocation(Point location) {
      this.location = location;
   }

   public void setMaximum(int maximum) {
      this.maximum = maximum;
      // Updates the existing bar at once, so like any SWT widget call it must run on the display's
      // thread.
      progressBar.setMaximum(this.maximum);
   }

   public int getMaximum() {
      return maximum;
   }

   /**
    * The lock keeps concurrent callers from losing counts, but setSelection is an SWT call and
    * must still run on the display thread.
    */
   public synchronized void increment() {
      selection++;
      progressBar.setSelection(selection);
   }

   public void close() {
      shell.close();
   }

   public void setBackgroundColor(Color backgroundColor) {
      // Only changes what getBackgroundColor returns and what the dispose listener releases; the
      // shell keeps the colour applied in the constructor.
      this.backgroundColor = backgroundColor;
   }

   public Color getBackgroundColor() {
      return backgroundColor;
   }

}
