/*
 * Stand-in for the JPEG codec of old JDKs (com.sun.image.codec.jpeg), which current JDKs lack:
 * the settings of one encoding, of which the quality is kept.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
	private float quality = 0.75f;

	/**
	 * @param quality From 0.0 to 1.0.
	 * @param forceBaseline Ignored: the writer always writes baseline JPEG.
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	float getQuality() {
		return quality;
	}
}
