/*
 * No ad is fetched or drawn here, unlike AdMob.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** Stand-in for AdMob's banner view: an empty view that logs its load and destruction. */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner loaded");
	}

	public void destroy() {
		Log.i("AdMob", "banner destroyed");
	}
}
