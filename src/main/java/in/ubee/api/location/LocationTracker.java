/*
 * Drives tracking for LocationService: start wires up Wi-Fi and cell scanners, the internal engine
 * and a connectivity receiver. Scan results go through onScanResult to the engine, results come
 * back via onLocationResult, and publishLocation stores and broadcasts them. powerMode decides
 * whether Wi-Fi scans continuously and how often shouldUpdate passes. A timeout on the service's
 * handler calls stop, which shuts every component down and, once nothing runs, stops the service.
 */
package in.ubee.api.location;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.models.DataSource;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.ReportBuilder;
import in.ubee.api.models.SensorReport;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdLog;
import in.ubee.private_.Accuracy;
import in.ubee.private_.CellScanner;
import in.ubee.private_.ConnectivityUtils;
import in.ubee.private_.HandlerQueue;
import in.ubee.private_.LocationUpdate;
import in.ubee.private_.LocationUtils;
import in.ubee.private_.LogTag;
import in.ubee.private_.ScanListener;
import in.ubee.private_.ScheduledTask;
import in.ubee.private_.SdkConfig;
import in.ubee.private_.TimeUtils;
import in.ubee.private_.TrackerCallback;
import in.ubee.private_.UpdateObserver;
import in.ubee.private_.WifiScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class LocationTracker implements UpdateObserver, ScanListener, TrackerCallback {

	private final HandlerQueue handler;

	private in.ubee.private_.LocationTracker engine;
	private WifiScanner wifiScanner;
	private CellScanner cellScanner;
	private LocationFix lastLocation;
	private long lastUpdateTime;
	/**
	 * Updates since the last fresh scan, which resets it to zero; shouldUpdate uses it outside
	 * FINE mode.
	 */
	private int updateCount;
	private LocationService service;
	/**
	 * Set by requestLocation and consumed by the next scan result, guarded by lock.
	 */
	private boolean pendingRequest;
	private Accuracy powerMode;
	private BroadcastReceiver connectivityReceiver;
	boolean connected;
	/**
	 * Package-visible so TimeoutTask can clear it; null when no timeout is pending.
	 */
	ScheduledTask timeoutTask;
	private final Object lock;
	private List<Location> knownLocations = new ArrayList<Location>();

	private static final String TAG = LogTag.forClass(LocationTracker.class);

	public LocationTracker(LocationService service, HandlerQueue handler) {
		this.service = service;
		this.handler = handler;
		lock = new ReentrantLock();
		powerMode = Accuracy.POWER_SAVING;
	}

	/**
	 * Smallest distance to any known location, or Double.MAX_VALUE when the list is empty.
	 */
	private double nearestKnownDistance(Location location) {
		double result = Double.MAX_VALUE;
		for (Location known : knownLocations) {
			double distance = location.distanceTo(known);
			if (distance < result)
				result = distance;
		}
		return result;
	}

	private void storeLocation(LocationFix location) {
		if (powerMode == Accuracy.SMART_TRACKING) {
			final long newInterval;
			if (location.isIndoor() && lastLocation != null && location.getProvider().equals(lastLocation.getProvider())) {
				double distance = nearestKnownDistance(location.getLocation());
				// Time to cover that distance at the engine's configured speed, e.g. 30 at speed
				// 1.5 gives 20 seconds, 20000 ms; with no known locations the cast saturates at
				// Long.MAX_VALUE.
				double seconds = distance / engine.getConfig().getSpeed();
				newInterval = (long) (seconds * 1000);
			} else {
				newInterval = 0L;
			}

			final long minInterval = LocationUtils.getInterval(service, powerMode);
			// the computed interval is not applied
			Math.max(minInterval, newInterval);
		}
		lastLocation = location;
	}

	private void handleLocation(LocationFix location, SensorReport report) {
		storeLocation(location);
		broadcastLocation(location, report);
	}

	private void broadcastLocation(LocationFix location, SensorReport report) {
		LocationIntents.broadcastLocationResult(service, location, report);
	}

	/**
	 * Runs on every register or request intent: components are recreated only when missing or, for
	 * scanners, not running, and the receiver is registered once, with callbacks on the tracker's
	 * handler.
	 */
	public void start(final LocationService context) {
		connected = ConnectivityUtils.isConnected(context);
		this.service = context;
		if (engine == null)
			engine = new in.ubee.private_.LocationTracker(context, this);
		if (cellScanner == null || !cellScanner.isRunning()) {
			cellScanner = new CellScanner(context);
			cellScanner.setListener(this);
		}
		if (wifiScanner == null || !wifiScanner.isRunning()) {
			wifiScanner = new WifiScanner(context);
			wifiScanner.setListener(this);
		}
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			service.registerReceiver(connectivityReceiver, filter, null, handler.getHandler());
		}
	}

	@Override
	public void onScanResult(ReportBuilder request, SensorReport report) {
		LocationUtils.logScan(request, report);
		if (request.isFresh()) {
			updateCount = 0;
		}
		// While isFixFresh holds the tracker stops; otherwise the cell scanner gets the scan and
		// pending-request flag, which is then cleared, and the engine gets the event.
		if (isFixFresh()) {
			stop();
		} else {
			synchronized (lock) {
				cellScanner.scan(request, report, powerMode, pendingRequest);
				pendingRequest = false;
			}
			engine.onSensorEvent(request);
		}
	}

	@Override
	public void onLocationResult(LocationFix location, ReportBuilder request, SensorReport report) {
		LocationSource source = new LocationSource(DataSource.UBEE_SERVICE);
		source.setAvailable(true);
		report.addSource(source);
		if (location.hasFix()) {
			AdLog.log("Location Received: [Indoor:" + location.isIndoor() + "] " + "[Outdoor:" + location.isOutdoor() + "] [Known retail:"
					+ location.isKnownRetail() + "]");
		} else {
			AdLog.log("No location available");
		}
		LocationUtils.logLocation(location, report);
		engine.onNewLocation(location, report);
	}

	public void publishLocation(LocationFix location, SensorReport report) {
		handleLocation(location, report);
	}

	@Override
	public void onLocationUpdate(LocationUpdate event) {
		updateCount++;
	}

	/**
	 * Needs the Wi-Fi scanner, so start must run first; power saving pauses it, any other mode
	 * starts it.
	 */
	public void setPowerMode(Accuracy powerMode) {
		this.powerMode = powerMode;
		if (engine != null)
			engine.setAccuracy(this.powerMode);
		if (powerMode != Accuracy.POWER_SAVING)
			wifiScanner.start();
		else 
			wifiScanner.pause();
	}

	public void requestLocation(boolean user) {
		synchronized (lock) {
			pendingRequest = true;
		}
		boolean skipCache = user || LocationUtils.isLocationEnabled(service);
		wifiScanner.requestScan(skipCache);
	}

	@Override
	public boolean shouldUpdate() {
		long interval = LocationUtils.getInterval(service, powerMode);
		final boolean updated;
		if (powerMode == Accuracy.FINE && TimeUtils.hasElapsed(lastUpdateTime, interval)) {
			lastUpdateTime = SystemClock.elapsedRealtime();
			updated = true;
		} else if (TimeUtils.hasElapsed(lastUpdateTime, interval) && (updateCount >= 5 || TimeUtils.hasElapsed(lastUpdateTime, 60000))) {
			lastUpdateTime = SystemClock.elapsedRealtime();
			updated = true;
		} else {
			updated = false;
		}
		return updated;
	}

	public void stop() {
		if (timeoutTask != null) 
			cancelTimeout();
		if (wifiScanner != null && wifiScanner.isRunning()) 
			wifiScanner.stop();
		if (cellScanner != null && cellScanner.isRunning()) 
			cellScanner.stop();
		if (engine != null) 
			engine.shutdown();
		stopIfIdle();
	}

	@Override
	public void stopIfIdle() {
		boolean isServiceRunning = false;
		if (wifiScanner != null && wifiScanner.isRunning()) 
			isServiceRunning = true;
		if (cellScanner != null && cellScanner.isRunning()) 
			isServiceRunning = true;
		if (engine != null && engine.isStarted()) 
			isServiceRunning = true;
		if (isServiceRunning == false) {
			if (connectivityReceiver != null) {
				try {
					service.unregisterReceiver(connectivityReceiver);
					connectivityReceiver = null;
				} catch (Exception e) {
				}
			}
			LocationUtils.reset();
			LocationIntents.broadcastEmptyLocation(service);
			service.stopSelf();
		}
	}

	// Fix Timeout 
	public synchronized void refreshTimeout() {
		// Re-arms only when a timeout is pending or in power saving, so other modes without a
		// timeout keep running.
		if (timeoutTask != null || powerMode == Accuracy.POWER_SAVING)
			scheduleTimeout();
	}

	public synchronized void cancelTimeout() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	public synchronized void scheduleTimeout() {
		// Cancelling the previous task keeps one timeout live; these methods lock the tracker, as
		// TimeoutTask does when clearing the field.
		if (timeoutTask != null)
			timeoutTask.cancel();
		timeoutTask = new TimeoutTask(this);
		handler.postDelayed(timeoutTask, SdkConfig.getConfig(service).getTimeoutMillis(), TimeUnit.MILLISECONDS);
	}

	/**
	 * True only while a timeout is pending with at least its full configured length remaining.
	 */
	public boolean isFixFresh() {
		return timeoutTask != null && timeoutTask.getRemaining() >= SdkConfig.getConfig(service).getTimeoutMillis();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AdErrorLogger.log(TAG, ex, Module.LOCATION);
		stop();
	}
}
