/*
 * Sends nothing to Facebook, unlike the real call.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for Facebook's app events: activateApp only logs. */
public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("Facebook", "activateApp " + applicationId);
	}
}
