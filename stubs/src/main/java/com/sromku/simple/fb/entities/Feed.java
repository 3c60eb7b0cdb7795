// Stand-in for Simple Facebook's Feed (the Facebook client is not available here).
package com.sromku.simple.fb.entities;

/** A post on the user's wall; made with {@link Builder}. */
public final class Feed {
	private final String message, name, link;

	private Feed (Builder b) {
		message = b.message;
		name = b.name;
		link = b.link;
	}

	@Override
	public String toString () {
		return "feed \"" + message + "\" " + name + " " + link;
	}

	/** Builds a {@link Feed}. */
	public static class Builder {
		private String message, name, link;

		public Builder setMessage (String message) {
			this.message = message;
			return this;
		}

		public Builder setName (String name) {
			this.name = name;
			return this;
		}

		public Builder setLink (String link) {
			this.link = link;
			return this;
		}

		public Feed build () {
			return new Feed(this);
		}
	}
}
