/*
 * Sending BUY_INTENT here starts the result intent itself, with no purchase screen; the real
 * store's intent opens Play's purchase dialog before any data comes back.
 */
package com.android.vending.billing;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play's store behind the billing service. It answers unpaid (USER_CANCELED)
 * unless a test's own call lets it sell. A sale's BUY_INTENT carries the store's answer: the
 * purchase data with a new token, kept as owned, and an empty signature, as the store holds no
 * signing key. An owned token can be consumed once.
 */
public class LocalStore extends IInAppBillingService.Stub {
	private final Context context;
	private final Set<String> owned = Collections.synchronizedSet(new HashSet<String>());
	private boolean selling;

	public LocalStore(Context context) {
		this.context = context;
	}

	/** For a test's own call only. */
	public void setSelling(boolean selling) {
		this.selling = selling;
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		if (!selling) {
			answer.putInt("RESPONSE_CODE", 1);
			return answer;
		}
		String token = UUID.randomUUID().toString();
		Intent result = new Intent();
		result.putExtra("RESPONSE_CODE", 0);
		result.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}");
		result.putExtra("INAPP_DATA_SIGNATURE", "");
		owned.add(token);
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT",
				PendingIntent.getActivity(context, 0, result, PendingIntent.FLAG_UPDATE_CURRENT));
		return answer;
	}

	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) ? 0 : 8;
	}
}
