package com.melvevio.games.superplatformer.tracker;

/**
 * What the game asks of its host: screen and event ids (ads and analytics), messages (Facebook and
 * the host's start-up, 105-113) and purchases. The Android activity implements it.
 */
public interface GameTracker {

	public void trackScreen(int id);

	public void trackEvent(int id);

	public void sendMessage(int message);

	/**
	 * The call returns nothing, so whether the purchase went through is not known when it returns.
	 */
	public void purchase(String sku);
}
