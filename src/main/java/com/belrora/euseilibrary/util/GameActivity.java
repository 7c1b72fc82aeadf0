/*
 * Base activity for game screens. It locks portrait orientation, reapplies a saved language on
 * start, reports the start to Google Analytics, pauses the shared theme music on pause, and loads
 * an interstitial on every fifth countAndShowAd call. Subclasses must set the public activity
 * field before onStart and webView before stopLevelAudio, because both are used without checks.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;

public class GameActivity extends Activity {
	
	private static String TAG = "MyActivity";
	
	/**
	 * Calls since the last interstitial request; reset to 0 when an ad is requested.
	 */
	private int publicityCount;
	
	public Activity activity;
	public WebView webView;
	
	InterstitialAd interstitialAd;
	
	public void countAndShowAd() {
		publicityCount++;
		Log.v(TAG, "publicity count:" + publicityCount);

		// Calls 1 to 4 raise the count to 4 and return. The fifth call makes it 5, passes the
		// check, resets the count to 0 and loads an ad.
		if (publicityCount > 4) {
			publicityCount = 0;
			
			String packageName = getPackageName();
			String interstitialId = getString(getResources().getIdentifier("admob_intersticial", "string", packageName));

			this.interstitialAd = new InterstitialAd(this);
			AdRequest request = new AdRequest.Builder().build();
			
			interstitialAd.setAdUnitId(interstitialId);
			interstitialAd.loadAd(request);
			// The listener shows the ad only once loading finishes.
			interstitialAd.setAdListener(new InterstitialListener(this));
		}
	}
	
	public void stopLevelAudio() {
		// Tell the page that the level audio has stopped.
		webView.loadUrl("javascript:stopLevelAudioCallback()");
	}
	
	@Override
    protected void onPause(){
        super.onPause();

        // stop theme music
        EuseiApplication app = ((EuseiApplication) this.getApplicationContext());
        app.pauseThemeMusic();

    }
	
	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalytics.getInstance(this.activity).reportActivityStart(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Reads the key that WebAppInterface.changeLanguage writes; an empty value means no
		// language was saved.
		String localeCode = this.activity.getPreferences(activity.MODE_PRIVATE).getString("localeCode", "");
		if (!localeCode.equals("")) {
			Resources res = this.activity.getResources();
			// The configuration is changed only when the language differs, so starts with a
			// matching language skip the resource update.
			if (!res.getConfiguration().locale.getLanguage().equals(localeCode)) {
				// Change locale settings in the app.
				DisplayMetrics dm = res.getDisplayMetrics();
				Configuration conf = res.getConfiguration();
				conf.locale = new Locale(localeCode.toLowerCase());
				res.updateConfiguration(conf, dm);
			}
		}

		GoogleAnalytics.getInstance(this.activity).reportActivityStart(this);
		
	}
	
	
}
