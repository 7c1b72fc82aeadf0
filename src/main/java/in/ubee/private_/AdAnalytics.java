package in.ubee.private_;

import android.content.Context;

/**
 * The ads analytics module: installs the tracker ad events are recorded with.
 */
public final class AdAnalytics {
    private AdAnalytics() {
    }

    /**
     * @param tracker the tracker to use, or null for the SDK's own
     */
    public static void initialize(Context context, AdEventTracker tracker) {
        if (tracker != null) {
            AdEventTracker.install(tracker);
        }
        AdEventTracker.get(context);
        AdLog.debug("Ads analytics initialized");
    }
}
