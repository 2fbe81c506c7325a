/*
 * Builds and opens a modal information window as soon as it is constructed: a logo on the left, a
 * bold title, a credit line and two clickable links on the right, and an OK button across the
 * bottom. Clicking a link hands that anchor's target to Launcher on a new thread. The logo image
 * and the bold font are created here and freed by a dispose listener on the shell, so they are
 * released however the window closes. After packing, the window is centred over the parent shell
 * and opened. No event loop runs here, so the caller's loop drives the dialog.
 */
package am.amok.exifsorter.ui;

import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import browser.launch.util.Launcher;

public class AboutDialog {
    final Shell shell;
    private final Shell parentShell;
    private final Display display;

    public AboutDialog(Shell parent) {
        this.parentShell = parent;
        this.display = parent.getDisplay();


        // A child of the parent shell with SYSTEM_MODAL style, so it blocks input to other windows
        // while it is open; this is the shell the OK button closes.
        this.shell = new Shell(parent, SWT.SYSTEM_MODAL);
        shell.setText("Lumen Exif Sorter 2.5.6");
        shell.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

        final GridLayout layout = new GridLayout();
        // Two columns: the logo cell and the text composite sit side by side, and the OK button
        // below spans both.
        layout.numColumns = 2;
        layout.marginHeight = 5;
        layout.marginWidth = 5;
        shell.setLayout(layout);

        // The logo is read from the class path; the Image holds a native resource that the dispose
        // listener below frees.
        final Image image = new Image(this.display,
                getClass().getResourceAsStream("/am/amok/exifsorter/ui/images/logo.gif"));

        new Label(shell, SWT.NONE).setImage(image);

        final Composite composite = new Composite(shell, SWT.NONE);
        composite.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

        GridLayout compositeLayout = new GridLayout();
        compositeLayout.marginHeight = 5;
        compositeLayout.marginWidth = 5;
        composite.setLayout(compositeLayout);

        Label headerLabel = new Label(composite, SWT.BOLD);
        // Takes the label's first font description, makes it bold and builds a new Font from it; a
        // Font built this way must be disposed by its creator, which the dispose listener does.
        final FontData fontData = headerLabel.getFont().getFontData()[0];
        fontData.setStyle(SWT.BOLD);

        final Font headerFont = new Font(headerLabel.getDisplay(), fontData);
        headerLabel.setFont(headerFont);
        headerLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        headerLabel.setText("Lumen Exif Sorter 2.5.6");
        final GridData headerLabelData = new GridData();
        headerLabelData.horizontalAlignment = SWT.CENTER;
        headerLabel.setLayoutData(headerLabelData);

        Label authorLabel = new Label(composite, SWT.NONE);

        authorLabel.setText("\nJane Example 2003 - 2009");
        authorLabel.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

        Link linkAmok = new Link(composite, SWT.NONE);
        linkAmok.setText("<a href=\"http://www.photo-tools.example\">http://www.photo-tools.example</a>");
        linkAmok.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        // Links are opened in the system browser on a separate thread
        linkAmok.addListener(SWT.Selection, new Listener() {
            public void handleEvent(final Event event) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // For a Link, the selection event's text is the href of the clicked
                            // anchor, so the address written in setText is what gets opened.
                            Launcher.openUrl(event.text);
                        } catch (IOException e) {
                        }
                    }
                }.start();
            }
        });

        Link linkMetadataExtractor = new Link(composite, SWT.NONE);
        linkMetadataExtractor.setText("Powered by:\n<a href=\"http://www.drewnoakes.com/code/exif/\">Metdata-Extractor</a>");
        linkMetadataExtractor.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        // Same hand-off as the link above: the address comes from this anchor's href and is opened
        // off the UI thread.
        linkMetadataExtractor.addListener(SWT.Selection, new Listener() {
            public void handleEvent(final Event event) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Launcher.openUrl(event.text);
                        } catch (IOException e) {
                        }
                    }
                }.start();
            }
        });

        Button closeButton = new Button(shell, SWT.FLAT);
        closeButton.setText("OK");
        GridData closeButtonData = new GridData();
        // Spanning both columns and grabbing the extra width lets the 100-pixel button sit centred
        // under the logo and the text.
        closeButtonData.horizontalSpan = 2;
        closeButtonData.grabExcessHorizontalSpace = true;
        closeButtonData.horizontalAlignment = GridData.CENTER;
        closeButtonData.minimumWidth = 100;
        closeButtonData.widthHint = 100;
        closeButton.setLayoutData(closeButtonData);
        closeButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                shell.close();
            }
        });
        // The logo and the header font belong to this dialog and are released however it closes.
        shell.addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                image.dispose();
                headerFont.dispose();
            }
        });
        closeButton.setFocus();
        // Focus plus default button let Enter close the dialog straight away.
        shell.setDefaultButton(closeButton);
        shell.pack();

        // Centres the packed dialog over the parent shell by adding half the difference in width
        // and height to the parent's location. For a 1000x700 parent and a 400x300 dialog the
        // offsets are 300 and 200; a dialog larger than its parent gets negative offsets and
        // overhangs it equally on both sides.
        final Point mainPos = parent.getLocation();
        final Rectangle windowSize = shell.getBounds();

        final Rectangle monitor = parentShell.getBounds();

        int margin = monitor.width - windowSize.width;
        int deltaX = margin / 2;


        margin = monitor.height - windowSize.height;
        int deltaY = margin / 2;

        mainPos.x = mainPos.x + deltaX;
        mainPos.y = mainPos.y + deltaY;

        shell.setLocation(mainPos);

        shell.open();
    }
}
