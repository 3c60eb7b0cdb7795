// Stand-in for Google Mobile Ads' AdListener (the ads SDK is not available here).
package com.google.android.gms.ads;

/** Told how a load ended, on the main thread. Both callbacks do nothing unless overridden. */
public abstract class AdListener {
	public void onAdLoaded () {
	}

	public void onAdFailedToLoad (int errorCode) {
	}
}
