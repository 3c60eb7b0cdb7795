package org.talvedor.alihussainwalaa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import billing.BillingService;

import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * In-app purchases for the activity: opens the billing service's purchase screen and reads its
 * answer. A paid purchase removes the ads, the one thing a purchase grants (saved in the game's data).
 */
public class IABManager {
	/** The request code of the purchase screen; other results are not this manager's. */
	static final int REQUEST_PURCHASE = 10001;

	private final Activity activity;
	private final BillingService billing;
	/**
	 * The item whose purchase screen was started. It is set before the start and cleared on
	 * failure or on any result for REQUEST_PURCHASE.
	 */
	private String pendingSku;

	public IABManager(Activity activity) {
		this.activity = activity;
		billing = new BillingService(activity);
	}

	/** Opens the purchase screen for the item; may be called from any thread. */
	public void purchase(final String sku) {
		// Starting an activity goes through the UI thread, and pendingSku is written there just
		// before it.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					pendingSku = sku;
					activity.startActivityForResult(billing.buyIntent(sku), REQUEST_PURCHASE);
				} catch (ActivityNotFoundException e) {
					// No screen opened, so no result will come for this item.
					pendingSku = null;
					Log.w("IABManager", "no billing service for " + sku);
				}
			}
		});
	}

	/** True when the result is the purchase screen's; a paid purchase then removes the ads. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PURCHASE) return false;
		// All three must hold: the screen answered OK, an item is pending, and the service reports
		// it bought. A cancel or a result with nothing pending removes nothing.
		boolean paid = resultCode == Activity.RESULT_OK && pendingSku != null && billing.isPurchased(pendingSku);
		Log.i("IABManager", pendingSku + (paid ? " paid: ads removed" : " not paid"));
		if (paid) SuperPlatformer.data.setRemoveAd(true);
		// Cleared on every result of this request, so a later result cannot reuse the item.
		pendingSku = null;
		return true;
	}
}
