// Stand-in for Simple Facebook's Profile (the Facebook client is not available here).
package com.sromku.simple.fb.entities;

import com.sromku.simple.fb.utils.Attributes;

/** A user's profile: name and picture URL. */
public class Profile extends User {
	private final String picture;

	/** Made by the client stand-in. */
	public Profile (String id, String name, String picture) {
		super(id, name);
		this.picture = picture;
	}

	public String getPicture () {
		return picture;
	}

	@Override
	public String toString () {
		return "Profile " + getId() + " " + getName() + " " + picture;
	}

	/** The fields a profile request asks for. The stand-in always answers id, name and picture. */
	public static final class Properties {
		public static final String ID = "id", NAME = "name", PICTURE = "picture";

		private Properties () {
		}

		/** Builds a {@link Properties}. */
		public static class Builder {
			public Builder add (String property) {
				return this;
			}

			public Builder add (String property, Attributes attributes) {
				return this;
			}

			public Properties build () {
				return new Properties();
			}
		}
	}
}
