/*
 * Keeps SWT images under string keys so the GUI can fetch them by name; the cache disposes each
 * image when it is removed or cleared.
 */
package am.amok.exifsorter.ui.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public class ImageCache {
	private final Map images = new HashMap();

	public void clear() {
		for (Iterator iter = images.values().iterator(); iter.hasNext();) {
			Image image = (Image) iter.next();
			if (!image.isDisposed()) {
				image.dispose();
			}
			// Removing through the iterator empties the map while looping, so no disposed image
			// stays reachable by its key.
			iter.remove();
		}
	}

	public void addImage(String key, Image image) {
		images.put(key, image);
	}

	public Image getImage(String key) {
		return (Image) images.get(key);
	}
	
	public void removeImage(String key) {
		Image image = (Image) images.get(key);
		if (!image.isDisposed()) {
			image.dispose();
		}
		images.remove(key);
	}
}
