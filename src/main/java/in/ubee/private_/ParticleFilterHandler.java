/*
 * Runs a particle filter through one HandlerQueue, so config changes, pose updates, map loads and
 * motion steps happen as posted Runnables rather than on the caller's thread. After each step that
 * changes the filter's particles, it reports the filter's estimate to the MotionTracker.
 * Exceptions inside those steps go to the tracker's uncaughtException instead of escaping the
 * queue. The MapBitmap renderer is shared with the filter, so loading a new floor map changes the
 * region colors the filter's motion checks read.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.api.location.LocationApi;
import in.ubee.models.Floor;
import in.ubee.models.RetailMap;

public class ParticleFilterHandler {

    final Context context;

    final MapBitmap renderer;
    FilterInterface filter;

    protected static final String TAG = LogTag.forClass(ParticleFilterHandler.class);
    final MotionTracker tracker;

    private final HandlerQueue handler;

    public ParticleFilterHandler(final SensorConfig config, Context context, MotionTracker tracker) {
        handler = new HandlerQueue("Particle Filter Handler", tracker);
        renderer = new MapBitmap(context);
        this.tracker = tracker;
        this.context = context;

        filter = new ParticleFilter(config, renderer);
    }

    public void stop() {
        if (handler != null)
            handler.stop();
    }

    public void updateConfig(final SensorConfig config) {
        // The config swap is posted through the same queue as the filter steps instead of being
        // applied on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                filter.setConfig(config);
            }
        });
    }

    public void updatePose(final Pose pose) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    filter.onMove(pose);
                    tracker.onPoseEstimate(filter.getEstimate());
                } catch (Exception ex) {
                    tracker.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    /**
     * Nothing happens unless forceFloorMapDownload is true and a retail map exists for the pose's
     * floor. In that case the floor image is downloaded, its SVG is loaded into the renderer, and
     * only then is the filter reset around the pose, so later motion checks use the new map.
     */
    public void applyFloorPose(final Pose pose, final double radius, final String venueId, final boolean forceFloorMapDownload) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (forceFloorMapDownload) {
                        // Uses the config held by the filter, which is the one from the latest
                        // updateConfig that has already run.
                        RetailMap retailMap = RetailMap.getRetailMapByFloor(filter.getConfig().getRetailMaps(), pose.getFloor());
                        if (retailMap != null) {
                            Floor floor = LocationApi.getRetailMapImage(context, venueId, retailMap.getId(), true);
                            renderer.load(floor.getSvg());
                            filter.reset(pose, radius);
                            tracker.onPoseEstimate(filter.getEstimate());
                        }
                    }
                } catch (Throwable throwable) {

                    // Throwables that RequestError.isUnhandledError rejects are dropped here
                    // without being reported.
                    if (RequestError.isUnhandledError(throwable)) {
                        tracker.uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            }
        });
    }

    public void onMotion(final MotionModel movement) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    filter.onMotion(movement);
                    tracker.onPoseEstimate(filter.getEstimate());
                } catch (Exception ex) {
                    tracker.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    public void quit() {
        handler.quit();
    }
}
