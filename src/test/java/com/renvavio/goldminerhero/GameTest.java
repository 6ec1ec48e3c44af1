/*
 * Base of the Robolectric tests: launch takes AppActivity through its full setup lifecycle and
 * then runs whatever that posted to the main looper. Tests call idle after each action because
 * work posted to the main looper runs only when it is drained, and logs turns one tag's log
 * entries into plain message strings for comparison.
 */
package com.renvavio.goldminerhero;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import android.os.Looper;

/** Launches AppActivity as Android would and reads what the stand-ins log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected static ActivityController<AppActivity> launch() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		idle();
		return controller;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
