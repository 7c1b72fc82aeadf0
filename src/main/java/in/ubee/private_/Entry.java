/*
 * Per-listener record kept by LocationReceiver: its strategy, mode, one-shot or continuous flag,
 * tag, and the last location, report or error delivered.
 */
package in.ubee.private_;

import in.ubee.api.location.LocationError;
import in.ubee.api.location.listeners.LocationCallback;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.SensorReport;

class Entry<T extends LocationCallback> {

    ListenerMode mode;
    boolean continuous;
    boolean done;
    long lastTimeMs;
    LocationFix lastLocation;
    SensorReport lastResult;
    LocationError lastError;
    String tag;

    LocationStrategy<T> strategy;
}
