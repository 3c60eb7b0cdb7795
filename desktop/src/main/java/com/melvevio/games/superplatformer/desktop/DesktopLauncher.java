package com.melvevio.games.superplatformer.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * Desktop start of the game (built only by the Maven profile "desktop"): the real SuperPlatformer in
 * an LWJGL3 window, hosted by a GameTracker that only logs what the Android activity would be asked.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Super Jumper World");
		// Same size as StageGame's 1024x600 world, so the FitViewport fills the window with no
		// bars.
		config.setWindowedMode(1024, 600);
		// Every GameTracker call is only logged here, so screens, events, messages and purchases
		// can be exercised on desktop without the Android host.
		new Lwjgl3Application(new SuperPlatformer(new GameTracker() {
			public void trackScreen(int id) {
				Gdx.app.log("Tracker", "trackScreen " + id);
			}

			public void trackEvent(int id) {
				Gdx.app.log("Tracker", "trackEvent " + id);
			}

			public void sendMessage(int message) {
				Gdx.app.log("Tracker", "sendMessage " + message);
			}

			public void purchase(String sku) {
				Gdx.app.log("Tracker", "purchase " + sku);
			}
		}), config);
	}
}
