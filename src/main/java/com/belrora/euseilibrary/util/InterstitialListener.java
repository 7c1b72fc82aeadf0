/*
 * Shows the interstitial that GameActivity.countAndShowAd requested as soon as it finishes
 * loading, reading the ad from the activity's field.
 */
package com.belrora.euseilibrary.util;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
	
	final GameActivity activity;

	InterstitialListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (activity.interstitialAd.isLoaded()) {
        	activity.interstitialAd.show();
        }
    }
}
