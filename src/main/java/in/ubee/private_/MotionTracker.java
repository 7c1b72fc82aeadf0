package in.ubee.private_;

import android.content.Context;
import android.os.SystemClock;

import in.ubee.api.models.LocationFix;
import in.ubee.models.RetailMap;

/**
 * Refines fine fixes with the particle filter on the floor map: a fix on a new venue or floor
 * restarts the filter around it, later fixes weigh its particles and every step moves them. Each
 * estimate is published as a copy of the last fix at the estimated map position.
 */
public class MotionTracker implements Thread.UncaughtExceptionHandler {

    /** The device counts as moving for this long after a step. */
    private static final long MOVING_MS = 3000;

    private final Context context;
    private final LocationTracker tracker;
    private final SensorConfig config;
    private volatile ParticleFilterHandler filter;
    private volatile LocationFix lastFix;
    private volatile boolean mapped;
    private String venue;
    private int floor;
    private volatile boolean filtering = true;
    private volatile long lastStepTime = -MOVING_MS;

    public MotionTracker(Context context, SensorConfig config, LocationTracker tracker) {
        this.context = context;
        this.tracker = tracker;
        this.config = config;
    }

    public synchronized void start() {
        if (filter == null)
            filter = new ParticleFilterHandler(config, context, this);
    }

    public synchronized void stop() {
        mapped = false;
        if (filter != null) {
            filter.quit();
            filter = null;
        }
    }

    public boolean isActive() {
        return filter != null;
    }

    public boolean isMoving() {
        return SystemClock.elapsedRealtime() - lastStepTime < MOVING_MS;
    }

    /** Coarse tracking publishes fine fixes as they come, without the filter. */
    public void setAccuracy(Accuracy accuracy) {
        filtering = accuracy != Accuracy.COARSE;
    }

    public void processLocation(LocationFix fix, SensorConfig config) {
        lastFix = fix;
        ParticleFilterHandler filter = this.filter;
        if (filter == null || !filtering || RetailMap.getRetailMapByFloor(config.getRetailMaps(), fix.getFloor()) == null) {
            mapped = false;
            tracker.updateLocation(fix, config);
            return;
        }
        Pose pose = new Pose(fix.getX(), fix.getY(), fix.getFloor());
        if (!mapped || !config.getVenue().equals(venue) || fix.getFloor() != floor) {
            venue = config.getVenue();
            floor = fix.getFloor();
            mapped = true;
            filter.updateConfig(config);
            filter.applyFloorPose(pose, config.metersToMapUnits(fix.getAccuracy()), venue, true);
        } else {
            filter.updatePose(pose);
        }
    }

    public void onLocationUpdate(LocationUpdate update) {
        if (update.getKind() != LocationUpdate.Kind.STEP)
            return;
        lastStepTime = update.getTime();
        ParticleFilterHandler filter = this.filter;
        if (mapped && filter != null) {
            filter.onMotion(new MotionModel(update.getHeading() - config.getNorthOffset(), update.getStrideLength(),
                    config.getMapUnitsPerMeter()));
        }
    }

    /** A filter estimate, null when the filter has none; then the last fix goes out as it is. */
    public void onPoseEstimate(Pose pose) {
        LocationFix fix = new LocationFix(lastFix);
        if (pose != null) {
            fix.setFloor(pose.getFloor());
            fix.setMapPosition(pose.getX(), pose.getY());
        }
        tracker.updateLocation(fix, config);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        tracker.uncaughtException(thread, ex);
    }
}
