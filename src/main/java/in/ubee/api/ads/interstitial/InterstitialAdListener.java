/*
 * Callback base with empty methods, so a client overrides only the stages it needs.
 */
package in.ubee.api.ads.interstitial;

import in.ubee.api.ads.AdError;

public class InterstitialAdListener {
	public void onAdClosed(InterstitialAd ad) {
	}

	public void onAdError(InterstitialAd ad, AdError error) {
	}

	public void onAdLeftApplication(InterstitialAd ad) {
	}

	public void onAdOpened(InterstitialAd ad) {
	}

	public void onAdReady(InterstitialAd ad) {
	}
}
