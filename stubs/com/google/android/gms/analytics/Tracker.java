package com.google.android.gms.analytics;

import java.util.Map;

import android.util.Log;

/** Stand-in for an analytics tracker: send logs the hit instead of sending it. */
public class Tracker {
	private final String propertyId;

	Tracker(String propertyId) {
		this.propertyId = propertyId;
	}

	/**
	 * Only logs; the real tracker dispatches the hit.
	 */
	public void send(Map<String, String> hit) {
		Log.i("GoogleAnalytics", "hit " + propertyId + " " + hit);
	}
}
