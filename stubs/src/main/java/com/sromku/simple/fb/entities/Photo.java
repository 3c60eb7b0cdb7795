// Stand-in for Simple Facebook's Photo (the Facebook client is not available here).
package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

/** A picture to publish with a caption; made with {@link Builder}. */
public final class Photo {
	private final Bitmap image;
	private final String name;

	private Photo (Builder b) {
		image = b.image;
		name = b.name;
	}

	@Override
	public String toString () {
		return "photo \"" + name + "\" " + (image == null ? "no image" : image.getWidth() + "x" + image.getHeight());
	}

	/** Builds a {@link Photo}. */
	public static class Builder {
		private Bitmap image;
		private String name;

		public Builder setImage (Bitmap image) {
			this.image = image;
			return this;
		}

		public Builder setName (String name) {
			this.name = name;
			return this;
		}

		public Photo build () {
			return new Photo(this);
		}
	}
}
