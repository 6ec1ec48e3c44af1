/*
 * Gives native game code static entry points that forward each call to the AppActivity registered
 * through saveCurrentContext. Each forwarder checks the stored activity first, so calls made
 * before registration do nothing, and getAdBannerHeight returns 102 in that case; isTiengViet
 * needs no activity.
 */
package com.renvavio.goldminerhero;

import java.util.Locale;

public class AppWrapper {
	/**
	 * Holds the last activity registered; a new registration replaces it, so calls always go to
	 * the latest one.
	 */
	private static AppActivity context = null;

	public final static void saveCurrentContext(AppActivity curr) {
		context = curr;
	}

	public static final void showMoreGames() {
		if (null != context) {
			context.showMoreGames();
		}
	}

	public static final void showRateMe() {
		if (null != context) {
			context.showRateMe();
		}
	}

	public static final void showInterstitialAd() {
		if (null != context) {
			context.showInterstitialAd();
		}
	}

	public static final void hideAdView() {
		if (null != context) {
			context.hideAdView();
		}
	}

	public static final void showAdView() {
		if (null != context) {
			context.showAdView();
		}
	}

	public static final void purchaseItem(int typePurchase) {
		if (null != context) {
			context.purchaseItem(typePurchase);
		}
	}

	public static final float getAdBannerHeight() {
		if (null != context) {
			return context.getAdBannerHeight();
		}
		// Height used while no activity is registered; the activity itself returns 0 when offline.
		return 102;
	}

	public static final void analyticsSendEvent(String category, String action, String label, int value) {
		if (null != context) {
			context.analyticsSendEvent(category, action, label, value);
		}		
	}

	public static final void remindPlayGame(int remindInterval) {
		if (null != context) {
			context.remindPlayGame(remindInterval);
		}
	}

	public static final void cancelRemindPlayGame() {
		if (null != context) {
			context.cancelRemindPlayGame();
		}
	}

	public static final void remindBonusGame() {
		if (null != context) {
			context.remindBonusGame();
		}
	}

	public static final void cancelRemindBonusGame() {
		if (null != context) {
			context.cancelRemindBonusGame();
		}
	}

	public static final boolean isTiengViet() {
		// Compares the default locale's language name, as rendered for the default display locale,
		// with Vietnamese's own name for itself. Any other result returns false.
		return Locale.getDefault().getDisplayLanguage().contentEquals("Ti\u1ebfng Vi\u1ec7t");
	}
}
