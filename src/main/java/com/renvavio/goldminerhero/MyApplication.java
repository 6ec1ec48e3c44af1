/*
 * Lets any code holding the Application ask for an analytics tracker by enum key; the map and the
 * synchronized getter together make even concurrent first calls create at most one Tracker per
 * key.
 */
package com.renvavio.goldminerhero;

import java.util.HashMap;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The manifest's Application. Keeps one analytics Tracker per TrackerName, created on first use.
 */
public class MyApplication extends Application {
	private static final String PROPERTY_ID = "YOUR_ANALYTICS_PROPERTY_ID";

	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
	}

	/**
	 * A plain HashMap with no locking of its own; getTracker's lock is what makes its
	 * check-then-put atomic.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			Tracker t = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
