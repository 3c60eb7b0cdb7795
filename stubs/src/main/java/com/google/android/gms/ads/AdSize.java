// Stand-in for Google Mobile Ads' AdSize (no ad service can be reached here): the banner size only.
package com.google.android.gms.ads;

/** A banner's size in dp. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	private AdSize (int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString () {
		return width + "x" + height;
	}
}
