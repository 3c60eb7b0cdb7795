// Stand-in for Google Mobile Ads' InterstitialAd (no ad service can be reached here): shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** A full-screen ad: {@link #loadAd} answers as a served ad would (see {@link Ads}); one load shows once. */
public class InterstitialAd {
	private final Context context;
	private String unitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd (Context context) {
		this.context = context;
	}

	public void setAdUnitId (String unitId) {
		this.unitId = unitId;
	}

	public void setAdListener (AdListener listener) {
		this.listener = listener;
	}

	public void loadAd (AdRequest request) {
		Ads.load(context, "interstitial " + unitId, new Runnable() {
			public void run () {
				loaded = true;
			}
		}, new Ads.Listening() {
			public AdListener listener () {
				return listener;
			}
		});
	}

	public boolean isLoaded () {
		return loaded;
	}

	public void show () {
		if (!loaded) return;
		loaded = false;
		Log.i(Ads.TAG, "interstitial " + unitId + " shown");
	}
}
