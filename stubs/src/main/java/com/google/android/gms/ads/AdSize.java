// Stand-in for Google Mobile Ads' AdSize (the ads SDK is not available here): the banner size only.
package com.google.android.gms.ads;

/** A banner's size in dp. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width, height;

	private AdSize (int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString () {
		return width + "x" + height;
	}
}
