// Stand-in for Google Analytics' Tracker (no analytics service can be reached here): hits go to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/** Sends hits for one property: each hit is logged (tag "Analytics") with the tracker's screen. */
public final class Tracker {
	private final String trackingId;
	private String screenName;
	private boolean adIds;

	Tracker (String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName (String screenName) {
		this.screenName = screenName;
	}

	public void enableAdvertisingIdCollection (boolean enabled) {
		adIds = enabled;
	}

	public void send (Map<String, String> hit) {
		Map<String, String> all = new TreeMap<String, String>(hit);
		all.put("screen", screenName);
		all.put("adIds", String.valueOf(adIds));
		Log.i(GoogleAnalytics.TAG, "hit " + trackingId + " " + all);
	}
}
