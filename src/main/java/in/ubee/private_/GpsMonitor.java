package in.ubee.private_;

import android.content.Context;
import android.location.Location;

import in.ubee.api.models.LocationFix;
import in.ubee.api.models.ReportBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Keeps a platform (GPS/network) location fresh while the device is outdoors: a new fix is asked
 * for when a scan finds the last one too old, or after a number of steps. New fixes are passed on
 * as GPS updates.
 */
public class GpsMonitor implements LocationUpdateSink {

    private static final long MAX_FIX_AGE_MS = TimeUnit.MINUTES.toMillis(2);
    private static final int STEPS_PER_FIX = 20;

    private final Context context;
    private final LocationTracker tracker;
    private HandlerQueue queue;
    private volatile LocationProvider provider;
    private volatile boolean indoor;
    private int steps;
    private volatile long lastFixTime;

    public GpsMonitor(Context context, LocationTracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    public synchronized void start() {
        if (provider != null)
            return;
        queue = new HandlerQueue("GPS Monitor", tracker);
        queue.start();
        provider = LocationProvider.factory().create(context, queue);
        provider.start(context, this);
    }

    public synchronized void stop() {
        if (provider != null) {
            provider.stop(context);
            provider = null;
            queue.quit();
        }
    }

    public boolean isActive() {
        return provider != null;
    }

    /** Every accepted fix; an indoor fix makes GPS fixes pointless until the device is out again. */
    public void onLocation(LocationFix fix, int floor) {
        indoor = fix.isIndoor();
    }

    public void onReport(ReportBuilder report) {
        if (!indoor && System.currentTimeMillis() - lastFixTime > MAX_FIX_AGE_MS)
            requestFix();
    }

    public void onLocationUpdate(LocationUpdate update) {
        if (update.getKind() == LocationUpdate.Kind.STEP && !indoor && ++steps >= STEPS_PER_FIX)
            requestFix();
    }

    private void requestFix() {
        LocationProvider current = provider;
        if (current != null) {
            steps = 0;
            current.requestFix(true, true);
        }
    }

    @Override
    public void onPlatformLocation(Location location, long timeMs) {
        if (location == null || timeMs <= lastFixTime)
            return;
        lastFixTime = timeMs;
        tracker.onLocationUpdate(new LocationUpdate(LocationUpdate.Kind.GPS, Math.toRadians(location.getBearing()), 0));
    }
}
