/*
 * Reads an image file's metadata into its model, then uses asyncExec on the owner's display to
 * refresh the owner's viewer on the UI thread.
 */
package am.amok.exifsorter.ui;

import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.sorting.MetadataReader;

import java.io.File;

class SortTask implements Runnable {
    private final MetadataReader importer;
    private final ImageFile model;
    final MainWindow owner;

    public SortTask(MainWindow owner, File file, ImageFile model) {
        this.owner = owner;
        this.importer = new MetadataReader();
        // This constructor attaches the file to the model before storing it, so readMetadata reads
        // that file; the other constructor takes the model as it is.
        model.setFile(file);
        this.model = model;
    }

    public SortTask(MainWindow owner, ImageFile model) {
        this.owner = owner;
        this.importer = new MetadataReader();
        this.model = model;
    }

    public void run() {
        importer.readMetadata(model);
        owner.display.asyncExec(new Runnable() {
            public void run() {
                owner.viewer.refresh();
            }
        });
    }

}
