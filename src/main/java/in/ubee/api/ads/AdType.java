package in.ubee.api.ads;

import android.content.Context;
import android.content.res.Configuration;

import in.ubee.api.models.AdModel;
import in.ubee.api.models.InterstitialAdResponse;
import in.ubee.api.models.NativeAd;
import in.ubee.api.models.NotificationAd;

/**
 * The formats an ad can be requested in, each with the model class its JSON maps to. The order is
 * fixed: the ubAdFormat attribute of AdView (res/values/ub_attrs.xml) stores the ordinal.
 */
public enum AdType {
    DISPLAY_BANNER_FULL_IAB(AdModel.class),
    DISPLAY_BANNER_LARGE(AdModel.class),
    DISPLAY_BANNER_MEDIUM_RECTANGLE(AdModel.class),
    DISPLAY_BANNER_SMALL(AdModel.class),
    DISPLAY_BANNER_SMALL_LANDSCAPE(AdModel.class),
    DISPLAY_BANNER_TABLET(AdModel.class),
    DISPLAY_FULLSCREEN(InterstitialAdResponse.class),
    DISPLAY_FULLSCREEN_LANDSCAPE(InterstitialAdResponse.class),
    DISPLAY_FULLSCREEN_TABLET(InterstitialAdResponse.class),
    DISPLAY_FULLSCREEN_TABLET_LANDSCAPE(InterstitialAdResponse.class),
    DISPLAY_SMART_BANNER(AdModel.class),
    DISPLAY_TILE(AdModel.class),
    NATIVE_LARGE(NativeAd.class),
    NATIVE_OFFER(NativeAd.class),
    NATIVE_SMALL(NativeAd.class),
    NOTIFICATION(NotificationAd.class);

    /** Devices whose smallest width is at least this many dp get the tablet formats. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private final Class<? extends AdModel> modelClass;

    AdType(Class<? extends AdModel> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<? extends AdModel> getModelClass() {
        return modelClass;
    }

    /**
     * The fullscreen format for this device and the given orientation (a Configuration.ORIENTATION_ value).
     */
    public static AdType getFullscreenType(Context context, int orientation) {
        boolean tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (tablet) {
            return landscape ? DISPLAY_FULLSCREEN_TABLET_LANDSCAPE : DISPLAY_FULLSCREEN_TABLET;
        }
        return landscape ? DISPLAY_FULLSCREEN_LANDSCAPE : DISPLAY_FULLSCREEN;
    }
}
