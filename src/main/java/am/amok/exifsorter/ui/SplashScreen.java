/*
 * Shows one image in a topmost, system-modal shell centred on the primary monitor. The constructor
 * builds, packs and positions the shell, and open() then makes it visible. A Close listener vetoes
 * every close request.
 */
package am.amok.exifsorter.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class SplashScreen {
   private Shell shell;
   private Shell parentShell;
   private Display display;
   private Label imageLabel;

   public SplashScreen(Shell parent, Image image) {
      parentShell = parent;
      display = parentShell.getDisplay();
      shell = new Shell(parentShell, SWT.ON_TOP | SWT.SYSTEM_MODAL);
      // Vetoing the Close event means the window manager's close request cannot dismiss the
      // splash.
      shell.addListener(SWT.CLOSE, new Listener() {
         @Override
         public void handleEvent(Event event) {
            event.doit = false;
         }
      });
      Color color = new Color(display, 255, 255, 255);
      shell.setBackground(color);
      color.dispose();
      GridLayout gl = new GridLayout();
      // The one-pixel margin leaves a thin border of the white background around the image.
      gl.marginHeight = 1;
      gl.marginWidth = 1;
      shell.setLayout(gl);
      GridData gd = new GridData();
      gd.verticalAlignment = SWT.FILL;
      gd.horizontalAlignment = SWT.FILL;
      gd.grabExcessHorizontalSpace = true;
      gd.grabExcessVerticalSpace = true;
      shell.setLayoutData(gd);

      imageLabel = new Label(shell, SWT.NONE);
      imageLabel.setImage(image);

      // Packing first gives the shell its final size, which the centring below depends on.
      shell.pack();

      Rectangle shellRect = shell.getBounds();
      Rectangle monitorRect = display.getPrimaryMonitor().getBounds();

      // For a 1920x1080 monitor and a 402x302 shell this gives the position (759, 389).
      int widthAdjustment = (monitorRect.width - shellRect.width) / 2;
      int heightAdjustment = (monitorRect.height - shellRect.height) / 2;

      shell.setLocation(widthAdjustment, heightAdjustment);
   }

   public void open() {
      shell.open();
   }

   public void close() {
      shell.close();
   }
}
