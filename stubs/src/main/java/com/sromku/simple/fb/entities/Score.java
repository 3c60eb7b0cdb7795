// Stand-in for Simple Facebook's Score (the Facebook client is not available here).
package com.sromku.simple.fb.entities;

/** A game score and the user it belongs to; a new one is made with {@link Builder}. */
public class Score {
	private final User user;
	private final int score;

	/** Made by the client stand-in, which fills in the user of a published score. */
	public Score (User user, int score) {
		this.user = user;
		this.score = score;
	}

	public User getUser () {
		return user;
	}

	public int getScore () {
		return score;
	}

	/** Builds a {@link Score} of the signed-in user. */
	public static class Builder {
		private int score;

		public Builder setScore (int score) {
			this.score = score;
			return this;
		}

		public Score build () {
			return new Score(null, score);
		}
	}
}
