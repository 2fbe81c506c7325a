/*
 * Stand-in for the JPEG codec of old JDKs (com.sun.image.codec.jpeg), which current JDKs lack:
 * hands out encoders that write through javax.imageio's JPEG writer.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
