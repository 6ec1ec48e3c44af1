/*
 * Binds LocalStore, launches AppActivity with the log streamed to standard output, then for each
 * space-separated entry of the calls property finds a public AppWrapper method by name and
 * argument count, invokes it, drains the main looper and prints its result, any activity it
 * started and any toast it showed.
 */
package com.renvavio.goldminerhero;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.LocalStore;

/**
 * The start example: launches AppActivity on a device with the stand-in store, printing the log,
 * then makes each AppWrapper call of -Dcalls (name, or name:arg,arg) as the game's native code
 * would. The README's start command runs it; the plain test run leaves it out.
 */
public class Start extends GameTest {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "LocalStore"),
				new LocalStore(app));
		AppActivity activity = launch().get();
		for (String call : System.getProperty("calls", "").split("\\s+")) {
			if (call.isEmpty()) {
				continue;
			}
			// Example: "remindPlayGame:60" splits into [remindPlayGame, 60], so a one-parameter
			// method of that name is sought and given the int 60.
			String[] parts = call.split("[:,]");
			Method method = null;
			for (Method candidate : AppWrapper.class.getMethods()) {
				// Matching uses name and count only; when overloads tie, the last one getMethods
				// returns wins, and that order is unspecified.
				if (candidate.getName().equals(parts[0]) && candidate.getParameterTypes().length == parts.length - 1) {
					method = candidate;
				}
			}
			if (method == null) {
				throw new IllegalArgumentException("No AppWrapper call " + call);
			}
			Object[] values = new Object[parts.length - 1];
			for (int i = 0; i < values.length; i++) {
				// Only int parameters are converted; Integer.valueOf throws on non-numeric text,
				// and every other parameter gets the raw text.
				values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(parts[i + 1]) : parts[i + 1];
			}
			// A null receiver works only for static methods.
			Object result = method.invoke(null, values);
			idle();
			// A void method comes back from invoke as null, printed as "done".
			System.out.println(call + " -> " + (result == null ? "done" : result));
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				System.out.println("  started activity: " + started.getAction() + " " + started.getDataString());
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
				// Reset so the same toast is not printed again after the next call.
				ShadowToast.reset();
			}
		}
	}
}
