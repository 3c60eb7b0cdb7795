package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved progress in libGDX Preferences: the remove-ads flag, whether the total score was submitted,
 * and each level's won flag and best score. Every setter saves at once.
 */
public class Data {

	/**
	 * All progress shares this one preferences file; a level's keys are "won" and "best" followed
	 * by its id.
	 */
	private final Preferences prefs = Gdx.app.getPreferences("superplatformer");

	public boolean isRemoveAd() {
		return prefs.getBoolean("removeAd", false);
	}

	public void setRemoveAd(boolean value) {
		prefs.putBoolean("removeAd", value).flush();
	}

	public boolean isScoreSubmitted() {
		return prefs.getBoolean("scoreSubmitted", false);
	}

	public void setScoreHasSubmitted() {
		prefs.putBoolean("scoreSubmitted", true).flush();
	}

	public boolean isLevelWon(int id) {
		return prefs.getBoolean("won" + id, false);
	}

	public int getBestScore(int id) {
		return prefs.getInteger("best" + id, 0);
	}

	/**
	 * Marks the level won and keeps the better score. A new best raises the total, so the total
	 * counts as not submitted until it is sent again. Returns true on a new best.
	 */
	public boolean setLevelWon(int id, int score) {
		prefs.putBoolean("won" + id, true);
		// Strictly greater, so an equal or lower score leaves both the best and the submitted flag
		// as they are.
		boolean best = score > getBestScore(id);
		if (best) {
			prefs.putInteger("best" + id, score);
			prefs.putBoolean("scoreSubmitted", false);
		}
		// One flush saves the won flag and any new best together.
		prefs.flush();
		return best;
	}

	/** The sum of the best scores of all levels. */
	public int getTotalScore() {
		int total = 0;
		for (int id : SuperPlatformer.LEVELS) {
			total += getBestScore(id);
		}
		return total;
	}
}
