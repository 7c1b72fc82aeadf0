package in.ubee.private_;

import android.content.Context;

import in.ubee.api.models.AdModel;

import java.util.Locale;

/**
 * Records ad events for the ads analytics module. Failures are written to the SDK log.
 */
public class AdEventTracker {
    private static AdEventTracker sInstance;

    public static synchronized AdEventTracker get(Context context) {
        if (sInstance == null) {
            sInstance = new AdEventTracker();
        }
        return sInstance;
    }

    /**
     * @param requestMillis how long the ad request took
     * @param ad            the ad that failed, when known
     * @param renderMillis  how long rendering ran before it failed
     */
    public void logFailure(long requestMillis, AdModel ad, String message, long renderMillis) {
        AdLog.warn(String.format(Locale.US, "Ad%s failed to render after %d ms (request took %d ms): %s",
                ad == null ? "" : " " + ad.getId(), renderMillis, requestMillis, message));
    }
}
