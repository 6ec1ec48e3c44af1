/*
 * Drives AppWrapper.purchaseItem through IabHelper, against LocalStore or against no bound store,
 * and checks the one "cpurchaseIAP item result" line logged under the cocos2dcpp tag. The store
 * must be registered before launch, since billing setup already runs during launch, as the setup
 * log check shows.
 */
package com.renvavio.goldminerhero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.LocalStore;
import com.renvavio.goldminerhero.utils.IabResult;
import com.renvavio.goldminerhero.utils.Purchase;

/** Each purchase ends in the value that reaches the game's native cpurchaseIAP. */
public class PurchaseTest extends GameTest {
	/**
	 * JUnit builds a new instance for each test, so every test starts with an empty store that
	 * does not sell.
	 */
	private final LocalStore store = new LocalStore(RuntimeEnvironment.getApplication());

	private AppActivity launchWithStore() {
		// Registers the store's binder under the Play Store package so IabHelper's bind reaches
		// it; without this, setup does not succeed.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "LocalStore"), store);
		return launch().get();
	}

	/**
	 * Polls up to 500 times, 10 ms apart (about 5 seconds), draining the main looper each time,
	 * because the result may come from consumeAsync's worker thread. Whatever has been logged is
	 * returned, so a timeout shows up as an assertion mismatch.
	 */
	private static List<String> awaitNative(int count) throws InterruptedException {
		for (int i = 0; i < 500 && logs("cocos2dcpp").size() < count; i++) {
			Thread.sleep(10);
			idle();
		}
		return logs("cocos2dcpp");
	}

	@Test
	public void noBillingServiceReportsFalse() throws Exception {
		launch();
		AppWrapper.purchaseItem(15052601);
		idle();
		assertEquals(asList("cpurchaseIAP 15052601 false"), awaitNative(1));
	}

	@Test
	public void unpaidStoreReportsFalse() throws Exception {
		launchWithStore();
		// Setup succeeded, so the false below comes from the store refusing to sell with response
		// 1.
		assertTrue(logs("AppActivity").contains("ok: IabResult: Setup successful (response 0)"));
		AppWrapper.purchaseItem(15052602);
		idle();
		assertEquals(asList("cpurchaseIAP 15052602 false"), awaitNative(1));
	}

	@Test
	public void soldItemWhoseSignatureDoesNotVerifyReportsFalse() throws Exception {
		// A selling store returns a real buy intent, but LocalStore signs nothing, so the
		// signature check in handleActivityResult fails.
		store.setSelling(true);
		AppActivity activity = launchWithStore();
		AppWrapper.purchaseItem(15052605);
		idle();
		IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		// Sending the store's PendingIntent records its result intent as a started activity;
		// passing that intent back as the activity result plays the store's answer.
		request.send();
		Intent answer = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertTrue(answer.hasExtra("INAPP_PURCHASE_DATA"));
		shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, answer);
		assertEquals(asList("cpurchaseIAP 15052605 false"), awaitNative(1));
	}

	@Test
	public void consumeOfASoldItemReportsTrueOnce() throws Exception {
		store.setSelling(true);
		AppActivity activity = launchWithStore();
		PendingIntent buy = store.getBuyIntent(3, activity.getPackageName(), "pack4_goldminer_04", "inapp", "")
				.getParcelable("BUY_INTENT");
		// Built straight from the store's purchase data, bypassing signature verification, so only
		// the consume path is tested.
		Purchase purchase = new Purchase(shadowOf(buy).getSavedIntent().getStringExtra("INAPP_PURCHASE_DATA"), "");
		activity._typePurchase = 15052604;
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "bought"), purchase);
		assertEquals(asList("cpurchaseIAP 15052604 true"), awaitNative(1));
		// Reporting the same purchase again: its token was already consumed, so the store refuses
		// and the native side gets false.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "bought"), purchase);
		assertEquals(asList("cpurchaseIAP 15052604 true", "cpurchaseIAP 15052604 false"), awaitNative(2));
	}
}
