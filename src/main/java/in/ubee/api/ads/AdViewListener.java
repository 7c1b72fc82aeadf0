package in.ubee.api.ads;

/**
 * Receives the events of an {@link AdView}, always on the main thread.
 */
public interface AdViewListener {
    void onAdViewReady(AdView adView);

    void onAdError(AdView adView, AdError adError);

    /** The user clicked the ad and the SDK opened its target. */
    void onAdLeftApplication(AdView adView);
}
