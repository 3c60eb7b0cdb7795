// Stand-in for Simple Facebook's PictureAttributes (the Facebook client is not available here).
package com.sromku.simple.fb.utils;

/** Size and shape asked of a profile picture. The stand-in serves the picture URL as set, so it keeps none. */
public class PictureAttributes extends Attributes {
	/** The shape of the picture. */
	public enum PictureType {
		SQUARE
	}

	PictureAttributes () {
	}

	public void setHeight (int height) {
	}

	public void setWidth (int width) {
	}

	public void setType (PictureType type) {
	}
}
