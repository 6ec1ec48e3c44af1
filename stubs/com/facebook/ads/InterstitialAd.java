package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's interstitial: loadAd answers onAdLoaded at once, as if the ad server
 * answered; show logs the ad, which the player then dismisses at once.
 */
public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		Log.i("FacebookAds", "loaded");
		listener.onAdLoaded(this);
	}

	public void show() {
		Log.i("FacebookAds", "shown");
		listener.onInterstitialDisplayed(this);
		listener.onInterstitialDismissed(this);
	}

	public void destroy() {
		Log.i("FacebookAds", "destroyed");
	}
}
