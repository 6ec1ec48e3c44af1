/*
 * Loads at once without any listener call; AdMob's load finishes later.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AdMob's interstitial: a load succeeds at once, as if the ad server answered; show
 * logs the ad, which the player then closes at once.
 */
public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		Log.i("AdMob", "interstitial loaded");
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Log.i("AdMob", "interstitial shown");
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
