// Stand-in for Google Mobile Ads' AdView (no ad service can be reached here): a plain banner-sized block.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** A banner: {@link #loadAd} answers its listener as a served ad would (see {@link Ads}). */
public class AdView extends View {
	private AdSize size;
	private String unitId;
	private AdListener listener;

	public AdView (Context context) {
		super(context);
		// The placeholder of a served banner.
		setBackgroundColor(0xFFE0E0E0);
	}

	@Override
	protected void onMeasure (int widthSpec, int heightSpec) {
		float dp = getResources().getDisplayMetrics().density;
		setMeasuredDimension(size == null ? 0 : Math.round(size.width * dp), size == null ? 0 : Math.round(size.height * dp));
	}

	public void setAdSize (AdSize size) {
		this.size = size;
	}

	public void setAdUnitId (String unitId) {
		this.unitId = unitId;
	}

	public void setAdListener (AdListener listener) {
		this.listener = listener;
	}

	/**
	 * No size or unit id is required here; the SDK throws without them.
	 */
	public void loadAd (AdRequest request) {
		Ads.load(getContext(), "banner " + size + " " + unitId, new Runnable() {
			public void run () {
			}
		}, new Ads.Listening() {
			public AdListener listener () {
				return listener;
			}
		});
	}

	public void destroy () {
		listener = null;
		Log.i(Ads.TAG, "banner " + unitId + " destroyed");
	}
}
