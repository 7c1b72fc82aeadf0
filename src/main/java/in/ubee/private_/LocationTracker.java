/*
 * Coordinates the motion, heading, step and GPS trackers around incoming fixes and publishes
 * results to the API-level tracker it is given. onNewLocation stores the fix and sensor report,
 * starts every tracker on the first fix, then feeds fine fixes to motion tracking or publishes
 * coarse ones directly while not moving. Location updates from the trackers are passed on to the
 * motion tracker, the listener and the GPS monitor, in that order. Once shutdown runs, stopped
 * stays true and later fixes are ignored.
 */
package in.ubee.private_;

import android.content.Context;

import in.ubee.api.models.DataSource;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.ReportBuilder;
import in.ubee.api.models.SensorReport;

public class LocationTracker implements UpdateObserver, Thread.UncaughtExceptionHandler {

	private final in.ubee.api.location.LocationTracker listener;

	private LocationFix lastLocation;
	private SensorReport environment;

	/**
	 * True from startTracking until stopIfIdle finds every tracker inactive; while false, the next
	 * fix restarts all trackers.
	 */
	private boolean started;

	private SensorConfig config;

	private final HeadingTracker headingTracker;
	private final StepTracker stepTracker;
	private final MotionTracker motionTracker;
	private final GpsMonitor gpsMonitor;

	/**
	 * Set only by shutdown and never cleared, so onNewLocation returns false from then on.
	 */
	private boolean stopped;

	private static final String TAG = LogTag.forClass(LocationTracker.class);

	public LocationTracker(Context context, in.ubee.api.location.LocationTracker listener) {
		this.listener = listener;
		this.config = new SensorConfig(context);
		motionTracker = new MotionTracker(context, config, this);
		headingTracker = new HeadingTracker(this, context);
		// The step tracker takes the heading tracker, so the heading tracker has to be built
		// first.
		stepTracker = new StepTracker(context, headingTracker, this);
		gpsMonitor = new GpsMonitor(context, this);

		started = false;
		stopped = false;
	}
	
	private void startTracking(LocationFix location) {
		started = true;
		headingTracker.setLocation(location);
		headingTracker.addListener(this);
		motionTracker.start();
		stepTracker.start();
		gpsMonitor.start();
	}
	
	/**
	 * Stops every sensor tracker. started becomes false, and the listener's stopIfIdle runs, only when
	 * none of them reports itself active.
	 */
	public void stopTracking() {
		stepTracker.stop();
		headingTracker.removeListener(this);
		headingTracker.stop();
		gpsMonitor.stop();
		motionTracker.stop();
		stopIfIdle();
	}

	public void onSensorEvent(ReportBuilder builder) {
		gpsMonitor.onReport(builder);
	};
	
	@Override
	public void onLocationUpdate(LocationUpdate update) {
		motionTracker.onLocationUpdate(update);
		if (listener != null)
			listener.onLocationUpdate(update);
		gpsMonitor.onLocationUpdate(update);
	}
	
	public void setAccuracy(Accuracy accuracy) {
		motionTracker.setAccuracy(accuracy);
	}
	
	/**
	 * While moving, heading is made relative to the config's north offset and wrapped into [-π, π]
	 * by IEEEremainder; heading 7 rad with offset 0 gives 7 − 2π ≈ 0.717. The dead-reckoning
	 * source is added to the report stored by the last onNewLocation.
	 */
	public void updateLocation(LocationFix location, SensorConfig config) {
		location.setVenue(config.getVenue());
		if (isMoving()) {
			float headingOffset = (float) Math.IEEEremainder(headingTracker.getHeading() - config.getNorthOffset(), 2 * Math.PI);
			location.setHeading(headingOffset);
			LocationSource dead = new LocationSource(DataSource.DEAD_RECKONING);
			dead.setAvailable(true);
			environment.addSource(dead);
		}
		if (listener != null)
			listener.publishLocation(location, environment);
	}

	public boolean feedSensors(LocationFix location) {
		motionTracker.processLocation(location, config);
		return started;
	}

	public boolean onNewLocation(LocationFix location, SensorReport environment) {
		if (stopped)
			return false;
		// The config is updated from this fix before the trackers start or any sensor processing
		// reads it.
		config.update(location);
		this.environment = environment;
		this.lastLocation = location;
		if (!isStarted())
			startTracking(location);
		// Fine fixes only go to motion processing here. Coarse fixes are published at once when
		// not moving, and are otherwise held back.
		if (location.hasFineLocation())
			feedSensors(location);
		else if (!isMoving())
			sendLocation(location);

		gpsMonitor.onLocation(location, config.getCurrentFloor());

		return true;
	}

	public void shutdown() {
		stopTracking();
		stopped = true;
	}

	public void sendLocation(LocationFix location) {
		location.setVenue(config.getVenue());
		if (listener != null)
			listener.publishLocation(location, environment);
	}

	public boolean isMoving() {
		return motionTracker.isMoving();
	}
	
	public boolean isStarted() {
		return started;
	}

	public SensorConfig getConfig() {
		return config;
	}

	public void stopIfIdle() {
		boolean active = headingTracker.isActive() || motionTracker.isActive() || gpsMonitor.isActive();
		if (!active) {
			started = false;
			listener.stopIfIdle();
		}
	}

	/**
	 * Republishes the fix stored by the last onNewLocation, with the current venue.
	 */
	public void resendLocation() {
		sendLocation(lastLocation);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		listener.uncaughtException(thread, ex);
	}

}
