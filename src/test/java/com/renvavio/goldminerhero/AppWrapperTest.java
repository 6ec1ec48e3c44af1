/*
 * Checks the static AppWrapper calls the game makes against a running AppActivity. Each test
 * launches the activity, makes calls, drains the main looper with idle so posted work runs, and
 * then inspects views, started intents, toasts or the lines that the ad, analytics and Facebook
 * classes logged. Ad and analytics behaviour is judged only through those log lines, so the order
 * of each expected list matters.
 */
package com.renvavio.goldminerhero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AppWrapperTest extends GameTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void start() {
		controller = launch();
		activity = controller.get();
	}

	/**
	 * Expects the ad layout as the content view's second child, bottom-centred, with the banner as
	 * its first child; any change to that layout fails every banner check here.
	 */
	private View banner() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		LinearLayout adLayout = (LinearLayout) content.getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, adLayout.getGravity());
		return adLayout.getChildAt(0);
	}

	/**
	 * Runs the call, lets posted work run, and returns the data of the VIEW intent it started; the
	 * test fails if no intent or a different action was started.
	 */
	private String openedUri(Runnable call) {
		call.run();
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void startLaysOutTheBannerAndStopReportsToAnalytics() {
		assertTrue(activity.getApplication() instanceof MyApplication);
		assertEquals(View.VISIBLE, banner().getVisibility());
		// Launch alone must request both the banner and the first interstitial.
		assertEquals(asList("banner loaded", "interstitial loaded"), logs("AdMob"));
		assertEquals(asList("activateApp YOUR_FACEBOOK_APP_ID"), logs("Facebook"));
		// Running the lifecycle to destroy must log the analytics stop and the Facebook
		// interstitial's destruction.
		controller.pause().stop().destroy();
		assertEquals(asList("start AppActivity", "stop AppActivity"), logs("GoogleAnalytics"));
		assertEquals(asList("loaded", "destroyed"), logs("FacebookAds"));
	}

	@Test
	public void moreGamesOpensThePublishersGames() {
		assertEquals(activity.getString(R.string.tiny_games), openedUri(AppWrapper::showMoreGames));
	}

	@Test
	public void rateMeOpensTheGamesStorePage() {
		assertEquals("market://details?id=com.renvavio.goldminerhero", openedUri(AppWrapper::showRateMe));
	}

	@Test
	public void offlineLinksToastAndBannerHeightIsZero() {
		// A null active network is how the test makes the device offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Runnable call : asList((Runnable) AppWrapper::showMoreGames, AppWrapper::showRateMe)) {
			// Reset before each call so the toast checked is that call's own.
			ShadowToast.reset();
			call.run();
			idle();
			assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
		}
		// Neither offline call may have started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0f, AppWrapper.getAdBannerHeight(), 0f);
	}

	@Test
	public void interstitialShowsThenLoadsTheNext() {
		AppWrapper.showInterstitialAd();
		idle();
		// The second "interstitial loaded" shows that a new ad is requested once the shown one
		// closes.
		assertEquals(asList("banner loaded", "interstitial loaded", "interstitial shown", "interstitial loaded"), logs("AdMob"));
	}

	@Test
	public void bannerHidesAndShowsAgain() {
		AppWrapper.hideAdView();
		idle();
		assertEquals(View.INVISIBLE, banner().getVisibility());
		AppWrapper.showAdView();
		idle();
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void bannerHeightIs50dpOr102BeforeAnyActivity() {
		// Example: at density 2.0 the banner is 50 × 2 = 100 pixels; once the saved context is
		// cleared the call falls back to a fixed 102.
		assertEquals(50 * activity.getResources().getDisplayMetrics().density, AppWrapper.getAdBannerHeight(), 0.001f);
		AppWrapper.saveCurrentContext(null);
		assertEquals(102f, AppWrapper.getAdBannerHeight(), 0f);
	}

	@Test
	public void analyticsEventIsOneHitOnTheAppTracker() {
		MyApplication app = (MyApplication) activity.getApplication();
		// The same key must give back the very same Tracker instance.
		assertSame(app.getTracker(MyApplication.TrackerName.APP_TRACKER), app.getTracker(MyApplication.TrackerName.APP_TRACKER));
		AppWrapper.analyticsSendEvent("level", "won", "mine 3", 7);
		// The event's category, action, label and value must reach one hit, logged after the
		// launch's own "start AppActivity" line.
		assertEquals(asList("start AppActivity", "hit YOUR_ANALYTICS_PROPERTY_ID {action=won, category=level, label=mine 3, type=event, value=7}"),
				logs("GoogleAnalytics"));
	}

	@Test
	public void tiengVietOnlyForAVietnameseLocale() {
		// The default locale is global to the JVM, so the finally block restores it for the tests
		// that follow.
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("vi", "VN"));
			assertTrue(AppWrapper.isTiengViet());
			Locale.setDefault(Locale.FRANCE);
			assertFalse(AppWrapper.isTiengViet());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void facebookInterstitialShowsOnceThenLoadsTheNext() {
		// Only one "shown" is expected: after the first show, the next ad's load is only posted,
		// so the second show finds nothing loaded until idle runs that load.
		FacebookAdHelper.showInterstitialAd();
		FacebookAdHelper.showInterstitialAd();
		idle();
		assertEquals(asList("loaded", "shown", "loaded"), logs("FacebookAds"));
	}
}
