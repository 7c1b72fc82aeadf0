package in.ubee.private_;

import android.content.Context;

/**
 * The ads analytics module: sets up the tracker ad events are recorded with.
 */
public final class AdAnalytics {
    private AdAnalytics() {
    }

    /**
     * @param tracker always null: the SDK records with its own tracker
     */
    public static void initialize(Context context, AdEventTracker tracker) {
        AdEventTracker.get(context);
        AdLog.debug("Ads analytics initialized");
    }
}
