// Part of the stand-in for Google Mobile Ads (no ad service can be reached here): how a load is answered.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Answers a load as a served ad would: later, on the main thread; without a network it fails. */
final class Ads {
	static final String TAG = "Ads";
	/** The SDK's code for a load that failed for want of a network. */
	static final int ERROR_CODE_NETWORK_ERROR = 2;

	private Ads () {
	}

	/** Posts the answer to a load; {@code loaded} runs first when an ad is served. */
	static void load (final Context context, final String what, final Runnable loaded, final Listening listening) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run () {
				NetworkInfo net = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
				AdListener listener = listening.listener();
				if (net == null || !net.isConnected()) {
					Log.i(TAG, what + " failed: no network");
					if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
					return;
				}
				loaded.run();
				Log.i(TAG, what + " loaded");
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	/** The listener at the time of the answer (the caller may set it after asking). */
	interface Listening {
		AdListener listener ();
	}
}
