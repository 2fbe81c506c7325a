package am.amok.exifsorter.util;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * This <tt>Utility</tt> class is used to manipulate Images, which are fetched 
 * from the corresponding <tt>ImageFile</tt> abstraction.
 * 
 */
public class ImageUtils {

	public static BufferedImage readImage(File ref) {
		try {
			// ImageIO.read also returns null when no reader handles the format, so callers must
			// check for null in both cases.
			return ImageIO.read(ref);
		} catch(IOException e) {
			// We have an error, no success.
			return null;
		}
	}
	
	public static BufferedImage readImage(String url) {
		return readImage(new File(url));
	}
	
	/**
	 * Scales a passed BufferedImage to the newly provided size.
	 * The image is scaled using Bilinear interpolation. 
	 * @param bufImg {@link BufferedImage} to scale.
	 * @param newWidth The new Width for the image to create.
	 * @param newHeight The new Height for the image to create.
	 * @return The scaled image.
	 */
	public static BufferedImage scaleImage(BufferedImage bufImg, int newWidth, int newHeight) {
		// TYPE_INT_RGB has no alpha channel, and the new image starts out black, so transparent
		// source areas come out black.
		BufferedImage shrinkImg = new BufferedImage(newWidth,
										newHeight,
										BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = shrinkImg.createGraphics();
		g2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// Passing width and height makes drawImage scale; the null observer is enough for an
		// already loaded BufferedImage.
		g2D.drawImage(bufImg, 0, 0, newWidth, newHeight, null);
		g2D.dispose();
		
		return shrinkImg;
	}
	
	public static boolean writeJpeg(File outFile, BufferedImage outImg) {
		// Quality 100 becomes encoder quality 1.0.
		return writeJpeg(outFile, outImg, 100);
	}
	
	public static boolean writeJpeg(File outFile, BufferedImage outImg, int quality) {
		try (FileOutputStream out = new FileOutputStream(outFile)) {
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(outImg);
			// Quality is a percentage: 75 gives 0.75f. false means baseline JPEG is not forced.
			param.setQuality((float)quality/100f, false);
			encoder.setJPEGEncodeParam(param);
			encoder.encode(outImg);
			// true is returned only after encoding and closing succeeded; either failure gives
			// false, and the stream is closed either way.
		} catch (ImageFormatException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	public static boolean writeJpeg(String outFileName, BufferedImage outImg) {
		return writeJpeg(new File(outFileName), outImg);
	}
	
	public static boolean writeJpeg(String outFileName, BufferedImage outImg, int quality) {
		return writeJpeg(new File(outFileName), outImg, quality);
	}
	
	/**
	 * Fits a rectangle according to the ratio used to fit a given
	 * Image Bounds into a new Rectangle.
	 * <p>
	 * The longer side of the image is scaled to the given maximum and the
	 * other side keeps the ratio.
	 * </p>
	 * @param maxWidth Maximum size used for the height of portrait images.
	 * @param maxHeight Maximum size used for the width of landscape images.
	 * @param imgWidth Width of the image.
	 * @param imgHeight Height of the image.
	 * @return The rectangle to fit.
	 */
	private static Rectangle fitRectangle(int maxWidth, int maxHeight, 
			int imgWidth, int imgHeight) {
		int newWidth;
		int newHeight;
		// Landscape images scale their width to maxHeight, and all others scale their height to
		// maxWidth: 4000x3000 with 800 gives 800x600, 3000x4000 gives 600x800.
		if (imgWidth > imgHeight) {
			float ratio = (float) maxHeight / imgWidth;
			newWidth = maxHeight;
			// The cast truncates: 1000x333 fitted to 500 gives a height of 166, not 167.
			newHeight = (int) (imgHeight * ratio);
		} else {
			float ratio = (float) maxWidth / imgHeight;
			newHeight = maxWidth;
			newWidth = (int) (imgWidth * ratio);
		}
		return new Rectangle(0, 0, newWidth, newHeight);
	}
	
	/**
	 * Checks, if the passed in image fits into the given dimensions.
	 * The checked source image gets rescaled if they dont fit.
	 * Warning: Method does not handle <tt>null</tt> values.
	 * @param srcImage An image source, which has to be sized for display to fit given
	 * maximum dimensions.
	 * @param maxWidth Maximum width of the image.
	 * @param maxHeight Maximum height of the image
	 * @return The fitting image, either the source image or a scaled copy.
	 */
	public static Image fitImage(
			Image srcImage, 
			Display display, int maxWidth, int maxHeight) {
		// SWT Images need their bounds to be loaded!
		int w = srcImage.getBounds().width;
		int h = srcImage.getBounds().height;
		// Only images that are too large are scaled, never enlarged. The returned image is either
		// the source or a new one, and the caller must tell which before disposing.
		if (maxHeight < w || maxWidth < h) {
			// The destination image needs to be adjusted!
			Rectangle dstBound = ImageUtils.fitRectangle(maxWidth, maxHeight,
					w, h);
			srcImage = ImageUtils.scaleSwtImage(srcImage, display,
					dstBound.width, dstBound.height);
		}
		return srcImage;
	}
	
	/**
	 * Scales an {@link Image} to the given width and height.
	 * @param srcImage Source image
	 * @param display {@link Display} to create the new image on.
	 * @param width Width the destination image should have.
	 * @param height Height the destination image should have.
	 * @return A new destination image to work with.
	 */
	public static Image scaleSwtImage(
			Image srcImage, 
			Display display, int width, int height) {
		// Creates a new Image on the given display that the caller must dispose; the source image
		// is left unchanged.
		return new Image(display, srcImage.getImageData().scaledTo(width, height));
	}
}
