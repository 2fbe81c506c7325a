/*
 * Stand-in for the JPEG codec of old JDKs (com.sun.image.codec.jpeg), which current JDKs lack:
 * thrown when an image cannot be encoded.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

	public ImageFormatException(String message) {
		super(message);
	}
}
