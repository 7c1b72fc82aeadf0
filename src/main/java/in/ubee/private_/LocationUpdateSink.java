package in.ubee.private_;

import android.location.Location;

/**
 * Receives the best last-known platform location, or (null, 0) when there is none.
 */
public interface LocationUpdateSink {

    void onPlatformLocation(Location location, long timeMs);
}
