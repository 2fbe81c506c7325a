/*
 * Reads a test photo, scales it to 40 by 30 and writes it as JPEG at two qualities through
 * writeJpeg's File and path forms, then reads both back to check the size and that the lower
 * quality makes the smaller file. A second test checks the bounds fitImage gives a landscape SWT
 * image.
 */
package am.amok.exifsorter.util;

import static am.amok.exifsorter.TestSupport.copyPhotos;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ImageUtils writing a scaled photo as JPEG.
 */
class ImageUtilsTest {
	@TempDir
	Path temp;

	@Test
	void writesAScaledPhotoAtTheQualityGivenAndFailsForAMissingFolder() throws IOException {
		BufferedImage photo = ImageUtils.readImage(copyPhotos(temp, "photo1.jpg")[0]);
		BufferedImage scaled = ImageUtils.scaleImage(photo, 40, 30);
		File low = temp.resolve("low.jpg").toFile();
		File high = temp.resolve("high.jpg").toFile();

		assertTrue(ImageUtils.writeJpeg(low, scaled, 10));
		assertTrue(ImageUtils.writeJpeg(high.getPath(), scaled, 90));
		for (File file : new File[] { low, high }) {
			BufferedImage written = ImageIO.read(file);
			assertEquals(40, written.getWidth());
			assertEquals(30, written.getHeight());
		}
		assertTrue(low.length() < high.length());
		// Without a quality argument and with a folder that doesn't exist, writeJpeg returns false
		// instead of throwing.
		assertFalse(ImageUtils.writeJpeg(temp.resolve("missing/out.jpg").toFile(), scaled));
	}

	@Test
	void fitImageShrinksALandscapePhotoToTheWidthBound() {
		// As the viewer calls it on a portrait screen: the height bound, then the width bound.
		Image photo = new Image(Display.getDefault(), 1000, 700);
		// Height bound 1720, width bound 586: the 1000-wide image scales by 586/1000, so its
		// height 700 becomes 410.2, giving 410, well under the height bound.
		Image fitted = ImageUtils.fitImage(photo, Display.getDefault(), 1720, 586);
		assertEquals(new Rectangle(0, 0, 586, 410), fitted.getBounds());
		// Both images hold native resources and are disposed.
		fitted.dispose();
		photo.dispose();
	}
}
