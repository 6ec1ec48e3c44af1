/*
 * Hosts the game's Android activity and gives native code, through AppWrapper, ads, store links,
 * analytics, local reminders and in-app purchases. The show, hide and purchase request methods
 * post a message to the handler created with the activity, and its callback does the view and
 * billing work on that handler's thread. A purchase moves through a chain: purchaseItem stores the
 * pack id, the handler maps it to a SKU and starts the billing flow, onActivityResult hands the
 * result to the billing helper, and the purchase and consume listeners report the outcome to
 * native code through cpurchaseIAP. Reminders are alarms that broadcast to the two receiver
 * classes.
 */
package com.renvavio.goldminerhero;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renvavio.goldminerhero.utils.IabHelper;
import com.renvavio.goldminerhero.utils.IabResult;
import com.renvavio.goldminerhero.utils.Purchase;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	String TAG = "AppActivity";
	private static final String AD_FULL_ID = "YOUR_AD_INTERSTITIAL_UNIT_ID";
	private static final String AD_BANNER_ID = "YOUR_AD_BANNER_UNIT_ID";
	private static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Banner height in dp; getAdBannerHeight turns it into pixels for the current screen density.
	 */
	private static final int HEIGHT_ADS_BANNER = 50;

	private InterstitialAd interstitial;
	private AdView adView;
	private AdRequest adRequestBanner;

	/**
	 * Set once in onCreate from getBaseContext and shared by the toasts, the display metrics
	 * lookup and the Facebook activation in onResume.
	 */
	private static Context context;

	/**
	 * Message codes for the handler: each public request method sends one with no payload, and
	 * handleMessage switches on it.
	 */
	private static final int MESSAGE_RATE_ME = 1003;
	private static final int MESSAGE_MORE_GAME = 1004;
	private static final int MESSAGE_SHOW_INTERSTITIAL = 1005;
	private static final int MESSAGE_SHOW_BANNER = 1006;
	private static final int MESSAGE_HIDE_BANNER = 1007;
	private static final int MESSAGE_IAP = 1008;
	private static final int MESSAGE_SHARE_FB = 1009;

	// (arbitrary) request code for the purchase flow
	private static final int IAP_RESPONSE_ON_RESULT = 10000;

	/**
	 * Pack ids the native side passes to purchaseItem; the handler maps each to the SKU with the
	 * same number below, e.g. 15052603 to SKU_PACK3.
	 */
	private static final int PACK1_ID = 15052601;
	private static final int PACK2_ID = 15052602;
	private static final int PACK3_ID = 15052603;
	private static final int PACK4_ID = 15052604;
	private static final int NOADS_ID = 15052605;

	private static final String SKU_PACK1 = "pack01_goldminer_01";
	private static final String SKU_PACK2 = "pack2_goldminer_02";
	private static final String SKU_PACK3 = "pack3_goldminer_03";
	private static final String SKU_PACK4 = "pack4_goldminer_04";
	private static final String SKU_NOADS = "noads_goldminer_05";

	/**
	 * Pack id of the purchase in progress, written by purchaseItem and read later by the handler
	 * and both billing listeners; a second purchaseItem call overwrites it, so only one purchase
	 * is tracked at a time.
	 */
	int _typePurchase;

	/**
	 * Last PendingIntent built for the play reminder, by either scheduling or cancelling.
	 */
	PendingIntent reminderIntent;

	PendingIntent bonusIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this activity for AppWrapper's static calls; until this runs those calls do
		// nothing and the banner height query returns 102.
		AppWrapper.saveCurrentContext(this);
		context = getBaseContext();

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		iabHelper = new IabHelper(this, base64EncodedPublicKey);
		// Setup runs asynchronously and a failure is only logged, so purchase requests are not
		// blocked by it.
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
				}
				Log.d(TAG, "ok: " + result.toString());

			}
		});

		// Create the adView.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_BANNER_ID);

		// Set Ads
		LinearLayout adLayout = new LinearLayout(this);
		// The layout fills the screen and pins the banner to the bottom center; addContentView
		// lays it over the game view instead of replacing it.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		adLayout.setLayoutParams(params);
		adLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		adLayout.addView(adView);
		addContentView(adLayout, params);

		// Create an ad request.
		adRequestBanner = new AdRequest.Builder().addTestDevice(
				"YOUR_TEST_DEVICE_ID").build();

		// Start loading the ad.
		adView.loadAd(adRequestBanner);

		// Create an InterstitialAd.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_FULL_ID);

		// Request an ad.
		requestNewInterstitial();

		// Set up for Interestitial Ads
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Loading the next ad as soon as one is closed means a later show request can find
				// an ad ready.
				requestNewInterstitial();
			}
		});

		// Get tracker.
		((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// Facebook
		fbHelper = new FacebookAdHelper(this);
	}

	/**
	 * Builds a fresh request for each load; called at startup, after each close and when a show
	 * request finds no loaded ad.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"YOUR_TEST_DEVICE_ID").build();
		interstitial.loadAd(adRequest);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(context, FB_APP_ID);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Destroy Facebook Interstitial Ads
		fbHelper.onDestroy();
		adView.destroy();
	}

	/**
	 * True only when there is an active network and it is connected; with no active network
	 * getActiveNetworkInfo gives null and this returns false.
	 */
	private boolean isOnline() {
		ConnectivityManager connectionManager = (ConnectivityManager) getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectionManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	public void showMoreGames() {
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_MORE_GAME);
		}
	}

	public void showRateMe() {
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_RATE_ME);
		}
	}

	/**
	 * Each case runs on the handler's thread; every path returns true, so each message counts as
	 * handled.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_RATE_ME:
				// Opens the URL from the rate_me string resource with any app that can view it;
				// offline, shows a short toast instead.
				if (isOnline()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(getString(R.string.rate_me)));
					startActivity(intent);
				} else {
					Toast.makeText(context, R.string.no_connection,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case MESSAGE_MORE_GAME:
				// Same flow as rate me, with the URL from the tiny_games string resource.
				if (isOnline()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(getString(R.string.tiny_games)));
					startActivity(intent);
				} else {
					Toast.makeText(context, R.string.no_connection,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case MESSAGE_SHOW_INTERSTITIAL: {
				Log.v("JAVA ", "SHOW AD");
				// Shows nothing when no ad is loaded yet, only starts a load so a later request
				// can succeed.
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					requestNewInterstitial();
				}
			}
				break;

			case MESSAGE_SHOW_BANNER: {
				// The visibility checks make repeated show or hide requests no-ops; the change
				// itself is queued on the banner view with post.
				if (adView.getVisibility() == View.INVISIBLE) {
					adView.post(new Runnable() {
						public void run() {
							adView.setVisibility(View.VISIBLE);
						}
					});
				}
			}
				break;

			case MESSAGE_HIDE_BANNER: {
				if (adView.getVisibility() == View.VISIBLE) {
					adView.post(new Runnable() {
						public void run() {
							adView.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
				break;

			case MESSAGE_IAP: {
				String sku = "";
				// Maps the stored pack id to its store SKU.
				switch (_typePurchase) {
				case PACK1_ID:
					sku = SKU_PACK1;
					break;

				case PACK2_ID:
					sku = SKU_PACK2;
					break;

				case PACK3_ID:
					sku = SKU_PACK3;
					break;

				case PACK4_ID:
					sku = SKU_PACK4;
					break;

				case NOADS_ID:
					sku = SKU_NOADS;
					break;

				default:
					break;
				}
				// The billing result comes back through onActivityResult with request code
				// IAP_RESPONSE_ON_RESULT and then reaches mPurchaseFinishedListener.
				iabHelper.launchPurchaseFlow(AppActivity.this, sku,
						IAP_RESPONSE_ON_RESULT, mPurchaseFinishedListener);
			}
				break;

			default:
				break;
			}
			return true;
		}
	});

	public void showInterstitialAd() {
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_SHOW_INTERSTITIAL);
		}
	}

	public void showAdView() {
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_SHOW_BANNER);
		}
	}

	public void hideAdView() {
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_HIDE_BANNER);
		}
	}

	/**
	 * Gives 0 when offline, otherwise 50 dp in pixels, e.g. 100 px at a density of 2.0; computed
	 * directly, not through the handler.
	 */
	public float getAdBannerHeight() {
		if (isOnline() == false) {
			return 0;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, HEIGHT_ADS_BANNER, dm);
	}

	public void analyticsSendEvent(String category, String action, String label,
			int value) {
		// Sends the event through the application's app tracker; the int value is widened to the
		// long the builder takes.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(action)
			.setLabel(label)
			.setValue(value)
			.build());
	}

	/**
	 * Remind Play Game :)
	 * @param remindInterval delay in seconds before the reminder fires
	 */
	public void remindPlayGame(int remindInterval) {
		// Sets a single RTC alarm remindInterval seconds from now, e.g. 3600 fires an hour later;
		// RTC does not wake a sleeping device, so a due alarm is delivered when it next wakes.
		Log.i(TAG, "remindPlayGame");

		// Create an Intent to broadcast to the AlarmManager
		Intent myIntent = new Intent(this, RemindPlayGameReceiver.class);
		// Request code 0 with an intent for the same receiver yields a matching PendingIntent each
		// time, which is what lets cancel remove the alarm set earlier.
		reminderIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
		
		// Get the AlarmManager service
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(reminderIntent);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()
				+ (remindInterval * 1000), reminderIntent);
	}

	public void cancelRemindPlayGame() {
		Intent myIntent = new Intent(this, RemindPlayGameReceiver.class); 
		// Rebuilding an equal PendingIntent lets cancel find the alarm even when it was scheduled
		// by an earlier activity instance.
		reminderIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(reminderIntent);
	}

	public void remindBonusGame() {
		Log.i(TAG, "remindBonusGame");

		// Create an Intent to broadcast to the AlarmManager
		Intent myIntent = new Intent(this, RemindBonusGameReceiver.class);
		// Also request code 0, but the different receiver class keeps it distinct from the play
		// reminder's PendingIntent.
		bonusIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
		
		// Get the AlarmManager service
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(bonusIntent);
		// Set the Alarm to start at 08:00, one day from now, then repeat daily
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Moves the time to 08:00 today, then adds one day: called at 15:30 or at 07:00, the first
		// alarm is 08:00 tomorrow, then every 24 hours, waking the device.
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		calendar.set(Calendar.MINUTE, 0);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, bonusIntent);
	}

	public void cancelRemindBonusGame() {
		// Create an Intent to broadcast to the AlarmManager
		Intent myIntent = new Intent(this, RemindBonusGameReceiver.class);
		// Rebuilds the equal PendingIntent so cancel stops the repeating alarm.
		bonusIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(bonusIntent);
	}

	public void purchaseItem(int typePurchase) {
		// Stored before sending the message, because the handler and both billing listeners read
		// it later.
		_typePurchase = typePurchase;
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_IAP);
		}
	}

	public static void javaPurchaseIAP(int typePurchase, boolean value) {
		// Reports to native code whether the purchase of this pack succeeded.
		cpurchaseIAP(typePurchase, value);
	}

	// The helper object
	IabHelper iabHelper;

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A failed flow, or a missing helper, reports false at once and skips consumption.
			if (iabHelper == null || !result.isSuccess()) {
				Log.i(TAG, "OnIabPurchaseFinishedListener failed");
				javaPurchaseIAP(_typePurchase, false);
				return;
			}
			Log.i(TAG, "OnIabPurchaseFinishedListener success");
			// Consume: tai su dung lai lan 2
			// Not consume: chi mua thang 1 lan duy nhat
			iabHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Reports true only when the helper still exists and consumption succeeded; any other
			// result reports false.
			if (iabHelper != null && result.isSuccess()) {
				Log.i(TAG, "OnConsumeFinishedListener success");
				javaPurchaseIAP(_typePurchase, true);
			} else {
				Log.i(TAG, "OnConsumeFinishedListener failed");
				javaPurchaseIAP(_typePurchase, false);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the purchase request code goes to the billing helper; while the helper is null such
		// a result is neither handled nor passed to super.
		if (requestCode == IAP_RESPONSE_ON_RESULT) {
			if (iabHelper != null) {
				// Pass on the activity result to the helper for handling
				if (!iabHelper.handleActivityResult(requestCode, resultCode,
						data)) {
					super.onActivityResult(requestCode, resultCode, data);
				} else {
					Log.d(TAG, "onActivityResult handled by IABUtil.");
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Facebook Ads */
	static FacebookAdHelper fbHelper;
	
	/**
	 * Implemented in native code; receives the pack id and whether its purchase went through.
	 */
	public native static void cpurchaseIAP(int typePurchase, boolean value);
}
