/*
 * Connects to the Play billing service and runs purchases in asynchronous steps: startSetup binds
 * and asks whether in-app items are supported, launchPurchaseFlow starts the store's buy intent,
 * and handleActivityResult, which the hosting Activity must pass its results to, checks the
 * signature and reports a Purchase. consumeAsync later spends the purchase's token on a worker
 * thread. The bound service and setupDone are shared by every call and cleared on disconnect, and
 * each outcome reaches a listener as an IabResult.
 */
package com.renvavio.goldminerhero.utils;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

/**
 * In-app purchases through Google Play's billing service (billing API 3). A purchase counts only
 * when the store's signature of its data verifies with the app's public key.
 */
public class IabHelper {
	/**
	 * The billing API's numeric response codes that this class produces or compares; any other
	 * code from the service is passed through unchanged.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String RESPONSE_CODE = "RESPONSE_CODE";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context context;
	private final String publicKeyBase64;
	/**
	 * Bound to the main looper so consume results reach their listener on the main thread.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private IInAppBillingService service;
	/**
	 * True only while a connection exists whose isBillingSupported check answered OK;
	 * launchPurchaseFlow will not start without it.
	 */
	private boolean setupDone;
	/**
	 * Describe the one purchase flow in progress; a new flow overwrites both, so only the latest
	 * flow's result is recognised.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.publicKeyBase64 = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				if (service != null) {
					try {
						response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					} catch (RemoteException e) {
						response = BILLING_RESPONSE_RESULT_ERROR;
					}
				}
				// Example: the service answers 3 for an unsupported type, so setupDone stays false
				// and the listener gets "Billing unavailable" with response 3.
				setupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful" : "Billing unavailable"));
			}

			public void onServiceDisconnected(ComponentName name) {
				service = null;
				setupDone = false;
			}
		};
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bind.setPackage("com.android.vending");
		// False means nothing was bound and onServiceConnected will never run, so the listener has
		// to be told here.
		if (!context.bindService(bind, connection, Context.BIND_AUTO_CREATE)) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service not found"));
		}
	}

	/**
	 * Returns once the buy screen has started; the result arrives later through
	 * handleActivityResult. Any failure instead calls the listener at once with a null Purchase.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
		if (setupDone) {
			try {
				Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
				response = buy.getInt(RESPONSE_CODE);
				if (response == BILLING_RESPONSE_RESULT_OK) {
					purchaseRequestCode = requestCode;
					purchaseListener = listener;
					PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
					// The request code returns in the Activity's onActivityResult, where it must
					// be forwarded to handleActivityResult to finish the flow.
					act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
					return;
				}
			} catch (RemoteException | SendIntentException e) {
				response = BILLING_RESPONSE_RESULT_ERROR;
			}
		}
		// Reached with 3 when setup has not succeeded, with the store's own code when it refused,
		// and with 6 after a remote or send error.
		listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode) {
			return false;
		}
		Purchase purchase = null;
		// A missing intent, a non-OK result or a non-OK response code skips reading the data,
		// leaving purchase null.
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR) == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try {
				if (verify(purchaseData, signature)) {
					purchase = new Purchase(purchaseData, signature);
				}
			} catch (JSONException e) {
				// Unreadable purchase data counts as a failed purchase.
			}
		}
		// Example: RESULT_OK with a signature that fails gives 6 (error); a cancelled buy screen,
		// RESULT_CANCELED, gives 1 (user canceled).
		int response = purchase != null ? BILLING_RESPONSE_RESULT_OK
				: resultCode == Activity.RESULT_OK ? BILLING_RESPONSE_RESULT_ERROR : BILLING_RESPONSE_RESULT_USER_CANCELED;
		purchaseListener.onIabPurchaseFinished(new IabResult(response, purchase != null ? "Purchase verified" : "Purchase failed"), purchase);
		return true;
	}

	/**
	 * Runs the remote consume on a new thread and hands the service's code, unchanged, to the
	 * listener on the main thread through uiHandler.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				int response;
				try {
					response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
				} catch (RemoteException e) {
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				final IabResult result = new IabResult(response, "Consume of " + purchase.getSku());
				uiHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/** True only when signature is the RSA/SHA1 signature of data under the app's X.509 public key. */
	private boolean verify(String data, String signature) {
		try {
			// The key is decoded and rebuilt on every call; a malformed key throws here and counts
			// as not verified.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(data.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}
}
