/*
 * Checks the two reminders AppWrapper schedules with AlarmManager. Each test schedules one, fires
 * the single alarm, runs the service the alarm's receiver started, inspects the notification it
 * posted, and finally cancels and expects no alarm left. The play reminder is a one-shot delay in
 * seconds; the bonus reminder repeats daily.
 */
package com.renvavio.goldminerhero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ReminderTest extends GameTest {
	private AppActivity activity;
	private ShadowAlarmManager alarms;

	@Before
	public void start() {
		activity = launch().get();
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/** Fires the one alarm: receiver, then service, then the notification that opens the game. */
	private ScheduledAlarm fireOnlyAlarm(Class<? extends Service> serviceClass, int textId) {
		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// Cleared so the next started service can only be the one this alarm's receiver starts.
		shadowOf(activity.getApplication()).clearStartedServices();
		alarms.fireAlarm(scheduled.get(0));
		idle();
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(serviceClass.getName(), started.getComponent().getClassName());
		// Robolectric only records started services, so the service is built and started here with
		// the receiver's intent.
		Service service = Robolectric.buildService(serviceClass, started).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(activity.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(activity.getString(textId), shadowOf(notification).getContentText());
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		// Tapping the notification must open AppActivity.
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		return scheduled.get(0);
	}

	@Test
	public void playReminderFiresOnceAfterTheDelay() {
		AppWrapper.remindPlayGame(60);
		// Taken between the two calls, so the window below accepts only the second call's trigger:
		// 60 seconds means between before + 60000 ms and now + 60000 ms.
		long before = System.currentTimeMillis();
		// Scheduling again must replace the first alarm, as fireOnlyAlarm requires exactly one.
		AppWrapper.remindPlayGame(60);
		ScheduledAlarm alarm = fireOnlyAlarm(RemindPlayGameService.class, R.string.remind_play_game);
		// RTC, unlike RTC_WAKEUP, does not wake a sleeping device.
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
		// Interval 0 marks a one-shot alarm.
		assertEquals(0, alarm.getIntervalMs());
		// Scheduled again so the cancel is tested against a pending alarm.
		AppWrapper.remindPlayGame(60);
		AppWrapper.cancelRemindPlayGame();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void bonusReminderRepeatsDailyFromTomorrowAtEight() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		AppWrapper.remindBonusGame();
		ScheduledAlarm alarm = fireOnlyAlarm(RemindBonusGameService.class, R.string.remind_bonus_game);
		// Unlike the play reminder, this one wakes the device.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// INTERVAL_DAY is 86,400,000 ms, so the alarm repeats at 08:00 each day from the first
		// trigger.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));
		assertEquals(8, trigger.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, trigger.get(Calendar.MINUTE));
		AppWrapper.cancelRemindBonusGame();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
