// Stand-in for Google Analytics' GoogleAnalytics (no analytics service can be reached here): logs instead of reporting.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Hands out trackers and notes activity starts and stops in the log (tag "Analytics"). */
public final class GoogleAnalytics {
	static final String TAG = "Analytics";
	private static GoogleAnalytics instance;

	private GoogleAnalytics () {
	}

	public static synchronized GoogleAnalytics getInstance (Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public void reportActivityStart (Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop (Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}

	public Tracker newTracker (String trackingId) {
		return new Tracker(trackingId);
	}
}
