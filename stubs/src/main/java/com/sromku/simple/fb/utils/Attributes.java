// Stand-in for Simple Facebook's Attributes (the Facebook client is not available here).
package com.sromku.simple.fb.utils;

/** Options of a requested profile field. */
public abstract class Attributes {
	public static PictureAttributes createPictureAttributes () {
		return new PictureAttributes();
	}
}
