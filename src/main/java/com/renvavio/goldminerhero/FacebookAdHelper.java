package com.renvavio.goldminerhero;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Holds one Facebook interstitial in static fields, so the static showInterstitialAd uses
 * whichever helper was constructed last.
 */
public class FacebookAdHelper implements InterstitialAdListener  {
	
	static final String TEST_DEVICE_HASHED_ID = "YOUR_TEST_DEVICE_HASHED_ID";
	static final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";
	
    private static InterstitialAd interstitialAd;
    private static AppActivity activity;
    static boolean isAdLoaded;
	
    public FacebookAdHelper(AppActivity act) {
    	
    	activity = act;
    	isAdLoaded = false;
    	

        // Register this device as a test device.
        AdSettings.addTestDevice(TEST_DEVICE_HASHED_ID);

        interstitialAd = new InterstitialAd(activity, PLACEMENT_ID);
        interstitialAd.setAdListener(this);
        // Loading starts at construction. showInterstitialAd does nothing until onAdLoaded has set
        // isAdLoaded.
        interstitialAd.loadAd();
	}
    
    static void showInterstitialAd() {
    	// Showing is posted to the UI thread, so callers on any thread may use this.
    	activity.runOnUiThread(new Runnable() {
            public void run() {
            	if (isAdLoaded) {
            		isAdLoaded = false;
            		interstitialAd.show();
            	}
            }
        });
    }
    
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
    /**
     * Invoked when an interstitial has failed to load.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad failed to load.
    }

    /**
     * Invoked when an interstitial has loaded successfully.
     */
    @Override
    public void onAdLoaded(Ad ad) {
    	isAdLoaded = true;
    }

    /**
     * Invoked when an interstitial is clicked.
     */
    @Override
    public void onAdClicked(Ad ad) {
    }

    /**
     * Invoked when an interstitial is shown.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    /**
     * Invoked when an interstitial is dismissed.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
    	if(interstitialAd != null) {
            // Reloading on dismissal keeps an ad ready for the next show.
            interstitialAd.loadAd();
        }
    }

}
