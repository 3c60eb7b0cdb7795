// Stand-in for Google Mobile Ads' AdListener (no ad service can be reached here).
package com.google.android.gms.ads;

/** Told how a load ended, on the main thread. Both callbacks do nothing unless overridden. */
public abstract class AdListener {
	public void onAdLoaded () {
	}

	public void onAdFailedToLoad (int errorCode) {
	}
}
