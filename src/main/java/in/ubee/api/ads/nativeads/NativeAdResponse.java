package in.ubee.api.ads.nativeads;

import android.content.Context;

import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.core.AdClickTarget;
import in.ubee.api.Ubee2.Module;
import in.ubee.api.models.NativeAd;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.LogTag;

/**
 * <p>This class keeps tracks of a given native ad.</p>
 * <p>It allows you to register impressions and handling click events for
 * the ad represented.</p>
 *
 * @see NativeAdManager#requestAd(android.content.Context, in.ubee.api.ads.AdRequest,
 * NativeAdManager.RequestListener)
 */
public final class NativeAdResponse {
    private static final String TAG = LogTag.forClass(NativeAdResponse.class);
    private final NativeAd mNativeAd;
    /**
     * One tracker per response, created together with the ad, so repeated registerImpression calls
     * all go through the same tracker.
     */
    private final AdVisualizationManager mVisualizationManager;

    NativeAdResponse(NativeAd nativeAd) {
        this.mVisualizationManager = new AdVisualizationManager(nativeAd);
        this.mNativeAd = nativeAd;
    }

    /**
     * Action sentence that triggers on interaction event
     *
     * @return text
     */
    public String getCallToAction() {
        return mNativeAd.getCallToAction();
    }

    /**
     * Description text, description of the ad
     */
    public String getDescription() {
        return mNativeAd.getDescription();
    }

    /**
     * Text that is presented in a more appealing way to the user.
     */
    public String getHighlightText() {
        return mNativeAd.getHighlightText();
    }

    /**
     * Gets the URL representing an icon for this ad
     */
    public String getIconUrl() {
        return mNativeAd.getIconUrl();
    }

    /**
     * Gets the URL representing the main image for this ad
     */
    public String getMainImageUrl() {
        return mNativeAd.getMainImageUrl();
    }

    /**
     * Gets the rating of this ad
     */
    public Double getRating() {
        return mNativeAd.getRating();
    }

    /**
     * Ad title text
     */
    public String getTitle() {
        return mNativeAd.getTitle();
    }

    /**
     * <p>Handle a click event for an impression of this native Ad.</p>
     * <p>The click target will be opened in an external activity managed by the SDK</p>
     * @param context A context to open the new activity
     */
    public void performClick(Context context) {
        // Any failure while opening the click target is logged, not thrown, so a click handler in
        // the host app does not crash from here.
        try {
            // An empty tracking id is passed here, while the notification click path passes the
            // ad's own tracking id.
            AdClickTarget clickTarget = AdClickTarget.create(mNativeAd, "");
            AdActivity.startActivityToManageAdClick(context, mNativeAd, clickTarget);
        } catch (Throwable throwable) {
            AdErrorLogger.log(TAG, throwable, Module.ADS);
        }
    }

    /**
     * Registers an impression for this native ad.
     *
     * @param context the context used to register the impression
     */
    public void registerImpression(Context context) {
        // Impressions are recorded only when the caller asks. Nothing in this class records one on
        // construction or on click.
        mVisualizationManager.register(context);
    }

}
