/*
 * Shared base of the reminder services: each subclass fixes one string resource, and
 * onStartCommand turns it into a single notification and then stops the service, so nothing stays
 * running between reminders.
 */
package com.renvavio.goldminerhero;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by a reminder's receiver: posts one notification with the given text that opens
 * AppActivity when tapped, then stops.
 */
public abstract class RemindService extends Service {
	private final int textId;

	protected RemindService(int textId) {
		this.textId = textId;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent open = new Intent(this, AppActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP brings
		// an existing AppActivity forward rather than stacking another.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open, 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(textId))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The text resource id doubles as the notification id, so a reminder replaces its own
		// earlier notification instead of adding another.
		manager.notify(textId, notification);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
