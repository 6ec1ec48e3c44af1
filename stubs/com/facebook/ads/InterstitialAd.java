/*
 * Both constructor arguments are ignored, so any placement id loads an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Facebook's interstitial: loadAd answers onAdLoaded on the main thread's next turn, as if
 * the ad server answered; show logs the ad, which the player then dismisses at once.
 */
public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Log.i("FacebookAds", "loaded");
				listener.onAdLoaded(InterstitialAd.this);
			}
		});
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
