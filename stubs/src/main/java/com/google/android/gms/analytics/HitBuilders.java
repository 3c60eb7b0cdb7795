// Stand-in for Google Analytics' HitBuilders (no analytics service can be reached here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builders of hits for {@link Tracker#send}. */
public final class HitBuilders {
	private HitBuilders () {
	}

	/** A screen-view hit. */
	public static class AppViewBuilder {
		public Map<String, String> build () {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("type", "screenview");
			return hit;
		}
	}
}
