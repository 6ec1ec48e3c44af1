/*
 * Receives the one-shot alarm set by AppActivity.remindPlayGame, logs it, and starts
 * RemindPlayGameService with a new intent carrying nothing from the alarm.
 */
package com.renvavio.goldminerhero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RemindPlayGameReceiver extends BroadcastReceiver {  

	String TAG = "RemindPlayGameReceiver";
	
	@Override  
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "RemindPlayGameReceiver:onReceive");
		context.startService(new Intent(context, RemindPlayGameService.class));  
	}  
}
