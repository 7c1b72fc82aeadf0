package in.ubee.api.ads.core;

import in.ubee.api.ads.interstitial.InterstitialAd;

/**
 * Starts ad loads and hands a loaded interstitial over to the AdActivity that shows it.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private InterstitialAd mInterstitialAd;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the task: its request runs on the request workers and its result comes back through the
     * task's own callbacks.
     */
    public static void execute(AdLoadTask task) {
        task.start();
    }

    public synchronized InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    public synchronized void setInterstitialAd(InterstitialAd interstitialAd) {
        this.mInterstitialAd = interstitialAd;
    }
}
