/*
 * Receives the daily bonus alarm set by AppActivity.remindBonusGame, logs it, and starts
 * RemindBonusGameService to act on it.
 */
package com.renvavio.goldminerhero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RemindBonusGameReceiver extends BroadcastReceiver {  

	String TAG = "RemindBonusGameReceiver";

	@Override  
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "RemindBonusGameReceiver");
		context.startService(new Intent(context, RemindBonusGameService.class));  
	}  
}
