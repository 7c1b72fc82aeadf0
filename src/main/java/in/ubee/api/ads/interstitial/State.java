package in.ubee.api.ads.interstitial;

/**
 * Life of an {@link InterstitialAd}: it is loaded once and shown once.
 */
enum State {
    UNLOADED, LOADING, LOADED, FINISHED
}
