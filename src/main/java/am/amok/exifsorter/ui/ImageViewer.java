/*
 * Shows one image file of a list in a modal window: the scaled picture on the left, and on the
 * right tabbed tables of the file's Exif and IPTC values, buttons to step to the first, previous,
 * next and last file, and a close link. Each navigation sets the file field, then calls
 * showCurrent for readable files or showLoadError for NOT_SORTABLE ones. Both recompute index from
 * the list, refill the tables, show the window and update the buttons. showCurrent also calls
 * startLoading, which decodes and scales the picture on a new thread and hands it back to the UI
 * thread. The scaled image stays in the image field until the next load or close.
 */
package am.amok.exifsorter.ui;

import am.amok.exifsorter.config.Messages;
import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.Column;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.types.SortStatus;
import am.amok.exifsorter.model.types.TagGroup;
import am.amok.exifsorter.util.ImageUtils;
import am.amok.exifsorter.util.ModelIntrospector;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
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
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class ImageViewer {
    private Session session = Session.getInstance();
    Display display;
    private Shell shell;
    Shell window;
    /**
     * Pixels kept free on the monitor; the view size computed from it bounds the scaled picture.
     */
    private final int margin = 200;
    Image image;
    ImageFile file;
    int viewWidth;
    int viewHeight;
    Label imageLabel;
    ProgressBar progressBar;
    private Color background = new Color(display, 255, 255, 255);
    Link closeLink;
    private Table exifTable;
    private Table iptcTable;
    private Composite imageHolder;
    private Composite tabArea;
    private Composite navBar;
    int index;
    private Button backButton;
    private Button forwardButton;
    private Button startButton;
    private Button endButton;
    /**
     * The files navigation steps through, as ImageFile elements; index is the position of file in
     * this list, set by showCurrent and showLoadError.
     */
    List files;

    public ImageViewer(final Shell parent, final ImageFile file, List files) {
        this.files = files;
        this.file = file;
        this.shell = parent;
        this.display = shell.getDisplay();
        window = new Shell(shell, SWT.SYSTEM_MODAL);
        window.setBackground(background);
        // The background colour belongs to this window and is released with it.
        window.addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                background.dispose();
            }
        });
        Rectangle rec = window.getMonitor().getBounds();
        // The picture may use two thirds of the monitor width left after the margin, and the full
        // height left after it. The division runs first: on a 1920x1080 monitor, (1920-200)/3 =
        // 573, times 2 gives 1146 wide, and the height is 880.
        viewWidth = (rec.width - margin) / 3 * 2;
        viewHeight = rec.height - margin;

        final GridLayout windowLayout = new GridLayout();
        // Two columns: the image holder and the tab area side by side.
        windowLayout.numColumns = 2;
        windowLayout.marginHeight = 0;
        windowLayout.marginWidth = 0;
        window.setLayout(windowLayout);
        final GridData windowData = new GridData();
        windowData.verticalAlignment = GridData.FILL;
        windowData.horizontalAlignment = GridData.FILL;
        windowData.grabExcessHorizontalSpace = true;
        windowData.grabExcessVerticalSpace = true;
        window.setLayoutData(windowData);

        imageHolder = new Composite(window, SWT.NONE);
        imageHolder.setBackground(background);
        final GridLayout imageHolderLayout = new GridLayout();
        imageHolderLayout.marginHeight = 0;
        imageHolderLayout.marginWidth = 0;
        imageHolder.setLayout(imageHolderLayout);
        final GridData imageHolderData = new GridData();
        imageHolder.setLayoutData(imageHolderData);

        imageLabel = new Label(imageHolder, SWT.NONE);
        imageLabel.setBackground(background);
        // Double-clicking the picture closes the viewer, just as the close link does.
        imageLabel.addMouseListener(new MouseListener() {
            public void mouseDoubleClick(MouseEvent event) {
                close();
            }

            public void mouseDown(MouseEvent event) {}

            public void mouseUp(MouseEvent event) {}
        });

        tabArea = new Composite(window, SWT.NONE);
        tabArea.setBackground(background);
        GridLayout tabAreaLayout = new GridLayout();
        tabAreaLayout.marginHeight = 0;
        tabAreaLayout.marginWidth = 0;
        tabAreaLayout.marginBottom = 5;
        tabArea.setLayout(tabAreaLayout);
        GridData tabAreaData = new GridData();
        tabAreaData.verticalAlignment = GridData.FILL;
        tabAreaData.grabExcessVerticalSpace = true;
        tabAreaData.horizontalAlignment = GridData.FILL;
        tabArea.setLayoutData(tabAreaData);

        CTabFolder tabFolder = new CTabFolder(tabArea, SWT.FLAT);
        tabFolder.setBackground(background);
        GridData tabFolderData = new GridData();
        tabFolderData.verticalAlignment = GridData.BEGINNING;
        tabFolderData.grabExcessVerticalSpace = true;
        tabFolder.setLayoutData(tabFolderData);
        CTabItem exifItem = new CTabItem(tabFolder, SWT.NONE);
        exifItem.setText("Exif");

        exifTable = new Table(tabFolder, SWT.HIDE_SELECTION);
        exifItem.setControl(exifTable);
        // Each table has a zero-width first column; names and values go into columns 1 and 2,
        // which the fill methods size.
        new TableColumn(exifTable, SWT.NONE).setWidth(0);
        new TableColumn(exifTable, SWT.NONE);
        new TableColumn(exifTable, SWT.NONE);

        CTabItem iptcItem = new CTabItem(tabFolder, SWT.NONE);
        iptcItem.setText("IPTC");

        iptcTable = new Table(tabFolder, SWT.HIDE_SELECTION);

        new TableColumn(iptcTable, SWT.NONE).setWidth(0);
        new TableColumn(iptcTable, SWT.NONE);
        new TableColumn(iptcTable, SWT.NONE);
        iptcItem.setControl(iptcTable);

        navBar = new Composite(tabArea, SWT.NONE);
        navBar.setBackground(background);
        GridLayout navBarLayout = new GridLayout();
        // Four columns hold the start, back, forward and end buttons in one row.
        navBarLayout.numColumns = 4;
        navBarLayout.marginHeight = 0;
        navBarLayout.marginWidth = 0;
        navBar.setLayout(navBarLayout);
        GridData navBarData = new GridData();

        navBarData.horizontalAlignment = GridData.CENTER;
        navBarData.grabExcessHorizontalSpace = true;
        navBar.setLayoutData(navBarData);

        startButton = new Button(navBar, SWT.FLAT);
        startButton.setBackground(background);
        startButton.setImage(session.getImageCache().getImage("arrowStart"));
        startButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent event) {
                // Each navigation button only replaces file; showCurrent or showLoadError then
                // works out the new index from it, and the back and forward buttons read that
                // index on the next click. updateNavigation disables back and start at index 0,
                // and forward and end at the last index, so the index - 1 and index + 1 lookups
                // stay inside the list.
                ImageViewer.this.file = (ImageFile) files.get(0);
                if (ImageViewer.this.file.getSortStatus() != SortStatus.NOT_SORTABLE) {
                    showCurrent();
                } else {
                    showLoadError();
                }
            }

            public void widgetDefaultSelected(SelectionEvent event) {}
        });

        backButton = new Button(navBar, SWT.FLAT);
        backButton.setBackground(background);
        backButton.setImage(session.getImageCache().getImage("arrowBackward"));
        backButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent event) {
                ImageViewer.this.file = (ImageFile) files.get(index - 1);
                if (ImageViewer.this.file.getSortStatus() != SortStatus.NOT_SORTABLE) {
                    showCurrent();
                } else {
                    showLoadError();
                }
            }

            public void widgetDefaultSelected(SelectionEvent event) {}
        });

        forwardButton = new Button(navBar, SWT.FLAT);
        forwardButton.setBackground(background);
        forwardButton.setImage(session.getImageCache().getImage("arrowForward"));
        forwardButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent event) {
                ImageViewer.this.file = (ImageFile) files.get(index + 1);
                if (ImageViewer.this.file.getSortStatus() != SortStatus.NOT_SORTABLE) {
                    showCurrent();
                } else {
                    showLoadError();
                }
            }

            public void widgetDefaultSelected(SelectionEvent event) {}
        });

        endButton = new Button(navBar, SWT.FLAT);
        endButton.setBackground(background);
        endButton.setImage(session.getImageCache().getImage("arrowEnd"));
        endButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent event) {
                ImageViewer.this.file = (ImageFile) files.get(files.size() - 1);
                if (ImageViewer.this.file.getSortStatus() != SortStatus.NOT_SORTABLE) {
                    showCurrent();
                } else {
                    showLoadError();
                }
            }

            public void widgetDefaultSelected(SelectionEvent event) {}
        });

        closeLink = new Link(tabArea, SWT.NONE);
        closeLink.setBackground(background);
        closeLink.setText("<a>" + Messages.getMessage("ImageView.button.close") + "</a>");
        closeLink.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                close();
            }
        });
        GridData linkData = new GridData();
        linkData.horizontalAlignment = SWT.CENTER;
        closeLink.setLayoutData(linkData);

        // Shows the initial file, or the load-error text as the navigation does. Both pack, center
        // and open the window.
        if (file.getSortStatus() != SortStatus.NOT_SORTABLE) {
            showCurrent();
        } else {
            showLoadError();
        }
    }

    /**
     * Packs the window around its current content and centres it on its own monitor, offset from
     * the monitor's origin. A 1400-pixel-wide window on a 1920-pixel monitor at x = 0 gets deltaX
     * = 260. During a load this runs twice: first with the progress bar, then again once the
     * picture arrives, so the window grows to fit it.
     */
    final void show() {
        window.pack();

        final Rectangle windowSize = window.getBounds();
        final Rectangle monitor = window.getMonitor().getBounds();
        int margin = monitor.width - windowSize.width;
        int deltaX = margin / 2;
        margin = monitor.height - windowSize.height;
        int deltaY = margin / 2;

        window.setBounds(monitor.x + deltaX, monitor.y + deltaY, windowSize.width,
                windowSize.height);
        window.open();
    }

    // Loads and scales the image in the background, then shows it on the UI thread
    private void startLoading() {
        // The first asyncExec disables the close link and navigation on the UI thread while
        // loading, so no navigation can start another load meanwhile. Each UI-thread block first
        // checks that the window still exists, because it may have closed while the thread was
        // working.
        new Thread() {
            @Override
            public void run() {
                super.run();
                display.asyncExec(new Runnable() {
                    public void run() {
                        if (window == null || window.isDisposed())
                            return;
                        closeLink.setEnabled(false);
                        setNavigationEnabled(false);
                    }
                });

                // Frees the previously shown scaled picture before decoding the next one;
                // showCurrent has already removed it from the label.
                if (image != null && !image.isDisposed()) {
                    image.dispose();
                    image = null;
                }
                Image image;
                try {
                    // Decodes the file at full size from its absolute path; SWT throws
                    // SWTException when it cannot.
                    image = new Image(display, file.getFile().getAbsolutePath());
                } catch (SWTException e) {
                    // A file that cannot be read or decoded shows the load-error text instead.
                    display.asyncExec(new Runnable() {
                        public void run() {
                            if (window == null || window.isDisposed())
                                return;
                            progressBar.dispose();
                            closeLink.setEnabled(true);
                            showLoadError();
                        }
                    });
                    return;
                }
                // fitImage scales the picture into the view box of viewWidth by viewHeight. When
                // it returns a different Image, the full-size original is no longer needed and is
                // freed; when it returns the same one, that Image is kept.
                ImageViewer.this.image = ImageUtils.fitImage(image, display, viewHeight, viewWidth);
                if (ImageViewer.this.image != image) {
                    image.dispose();
                    if (image.isDisposed()) {
                        image = null;
                    }
                }
                display.asyncExec(new Runnable() {
                    public void run() {
                        // An image loaded after the window closed is released here, unless close()
                        // already did.
                        if (window == null || window.isDisposed()) {
                            if (ImageViewer.this.image != null)
                                ImageViewer.this.image.dispose();
                            return;
                        }
                        // The progress bar gives way to the picture and all buttons are
                        // re-enabled. updateNavigation then disables those at the ends of the
                        // list, and show re-packs and re-centres the window around the picture.
                        progressBar.dispose();
                        imageLabel.setImage(ImageViewer.this.image);
                        imageLabel.update();
                        closeLink.setEnabled(true);
                        setNavigationEnabled(true);
                        updateNavigation();
                        show();
                        closeLink.setFocus();
                    }
                });
            }
        }.start();
    }

    final void showCurrent() {
        // List.indexOf returns the position of the first equal element, so index follows whatever
        // file the caller has just set.
        index = files.indexOf(file);

        // Clears the previous picture and any error text, so the first pack fits only the progress
        // bar and the tables.
        imageLabel.setImage(null);
        imageLabel.setText("");

        addProgressBar(imageHolder);

        fillExifTable(file);
        fillIptcTable(file);
        show();
        // Loading starts after show, so the window is already visible with the progress bar while
        // the image decodes.
        startLoading();
        updateNavigation();
    }

    /**
     * Shows the error text in place of the picture, without a progress bar or a loading thread, so
     * the window is packed at once. For a NOT_SORTABLE file the fill methods only clear the
     * tables, so both come out empty.
     */
    final void showLoadError() {
        index = files.indexOf(file);
        imageLabel.setImage(null);
        imageLabel.setText(" " + Messages.getMessage("Exifsorter.label.imageLoadError"));

        fillExifTable(file);
        fillIptcTable(file);
        show();
        updateNavigation();
    }

    private void addProgressBar(Composite parent) {
        progressBar = new ProgressBar(parent, SWT.INDETERMINATE);
        progressBar.setBackground(background);
    }

    /**
     * Clears the table, then, for a readable file, lists every visible column whose kind is in the
     * Exif group, reading each value from the current file through ModelIntrospector. Column 1 is
     * packed to the longest name and column 2 is fixed at 200 pixels.
     */
    private void fillExifTable(ImageFile model) {
        exifTable.removeAll();
        if (file.getSortStatus() != SortStatus.NOT_SORTABLE) {
            List<Column> columns = ModelIntrospector.getColumns();
            for (Column column : columns) {
                if (column.getKind().getGroup().equals(TagGroup.EXIF) && column.isVisible()) {
                    String value = ModelIntrospector.invokeColumn(file, column);
                    addTableItem(column.getName(), value, exifTable);
                }
            }
            TableColumn[] tableColumns = exifTable.getColumns();
            tableColumns[1].pack();
            tableColumns[2].setWidth(200);
        }
    }

    private void fillIptcTable(ImageFile model) {
        // Same steps as fillExifTable, for the IPTC-group columns.
        iptcTable.removeAll();
        if (file.getSortStatus() != SortStatus.NOT_SORTABLE) {
            List<Column> columns = ModelIntrospector.getColumns();
            for (Column column : columns) {
                if (column.getKind().getGroup().equals(TagGroup.IPTC) && column.isVisible()) {
                    String value = ModelIntrospector.invokeColumn(file, column);
                    addTableItem(column.getName(), value, iptcTable);
                }
            }

            TableColumn[] tableColumns = iptcTable.getColumns();
            tableColumns[1].pack();
            tableColumns[2].setWidth(200);
        }
    }

    /**
     * Adds a row only for a non-empty value, with the name and a colon in column 1 and the value
     * in column 2; returns the new row, or null when the value is empty.
     */
    private TableItem addTableItem(String name, String value, Table table) {
        if (!value.equals("")) {
            final TableItem tableItem = new TableItem(table, SWT.NONE);
            tableItem.setText(1, name + ":");
            tableItem.setText(2, value);
            return tableItem;
        }
        return null;
    }

    /**
     * Releases the currently shown scaled image; there is none while an image loads or after a
     * load error.
     */
    final void close() {
        // Closing the window disposes it and fires its dispose listener, which frees the
        // background colour; a load still running then finds the window disposed and releases its
        // own result.
        window.close();
        if (image != null) {
            image.dispose();
            if (image.isDisposed()) {
                image = null;
            }
        }
    }

    final void updateNavigation() {
        // For a list of 5 files, index 4 disables forward and end, and index 0 disables back and
        // start; with a single file all four are disabled.
        if (index + 1 == files.size()) {
            forwardButton.setEnabled(false);
            endButton.setEnabled(false);
        } else {
            forwardButton.setEnabled(true);
            endButton.setEnabled(true);
        }
        if (index == 0) {
            backButton.setEnabled(false);
            startButton.setEnabled(false);
        } else {
            backButton.setEnabled(true);
            startButton.setEnabled(true);
        }
    }

    /**
     * Turns all four buttons on or off together; used around a load, after which updateNavigation
     * sets the end buttons correctly.
     */
    private void setNavigationEnabled(boolean enabled) {
        startButton.setEnabled(enabled);
        backButton.setEnabled(enabled);
        forwardButton.setEnabled(enabled);
        endButton.setEnabled(enabled);
    }
}
