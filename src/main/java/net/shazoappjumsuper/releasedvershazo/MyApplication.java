package net.shazoappjumsuper.releasedvershazo;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

import org.talvedor.alihussainwalaa.R;

/** The app: keeps one analytics tracker per kind for the activity's screen views. */
public class MyApplication extends Application {

	/** The kinds of tracker; the app sends everything through APP_TRACKER. */
	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * Filled on demand by getTracker; EnumMap keys are the enum's constants.
	 */
	private final Map<TrackerName, Tracker> trackers = new EnumMap<TrackerName, Tracker>(TrackerName.class);

	/** The tracker of that kind, made on first use for the property in {@code ga_tracking_id}. */
	public synchronized Tracker getTracker(TrackerName name) {
		// The method is synchronized so two threads asking at once cannot both build a tracker for
		// one name.
		Tracker tracker = trackers.get(name);
		if (tracker == null) {
			// Every kind is built for the same property id; only the map key differs.
			tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
			trackers.put(name, tracker);
		}
		return tracker;
	}
}
