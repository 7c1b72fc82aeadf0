/*
 * Holds static location helpers. They map the power mode to an update interval, check whether
 * either location provider is on, and write debug lines for scans and fixes. A process-wide scan
 * counter numbers the scans, and reset sets it back to zero.
 */
package in.ubee.private_;

import android.content.Context;
import android.location.LocationManager;

import in.ubee.api.models.DataSource;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.ReportBuilder;
import in.ubee.api.models.SensorReport;

/**
 * Helpers of the location service: update intervals per power mode, the device's location
 * setting, and the scan/location log (scans are numbered until reset).
 */
public final class LocationUtils {

	/**
	 * Shared by every caller. It is touched only in the synchronized logScan and reset, which
	 * share the class lock.
	 */
	private static int scanCount;

	private LocationUtils() {
	}

	/** The minimum time between two location updates in the given mode, in ms. */
	public static long getInterval(Context context, Accuracy mode) {
		// The context is not used.
		switch (mode) {
		case FINE:
			return 10000;
		case SMART_TRACKING:
			return 20000;
		case COARSE:
			return 60000;
		// Any mode besides these three falls back to 15 minutes, which is 900000 ms.
		default:
			return 15 * 60000;
		}
	}

	public static boolean isLocationEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Returns false when the service is missing. Otherwise it is true if either the GPS or the
		// network provider is on.
		return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	public static synchronized void logScan(ReportBuilder request, SensorReport report) {
		// The first scan after a reset is logged as "Scan 1".
		scanCount++;
		AdLog.debug("Scan " + scanCount + ": " + request + ", wifi " + isAvailable(report, DataSource.WIFI));
	}

	public static void logLocation(LocationFix location, SensorReport report) {
		// Venue and floor are added only when the fix is fine.
		AdLog.debug("Location " + (location.hasFix() ? location.getLatitude() + "," + location.getLongitude() : "none")
				+ (location.hasFineLocation() ? " venue " + location.getVenue() + " floor " + location.getFloor() : "")
				+ ", server " + isAvailable(report, DataSource.UBEE_LOCATION) + ", network " + isAvailable(report, DataSource.NETWORK));
	}

	public static synchronized void reset() {
		scanCount = 0;
	}

	private static boolean isAvailable(SensorReport report, DataSource source) {
		// A source missing from the report counts as unavailable.
		LocationSource state = report.getSource(source);
		return state != null && state.isAvailable();
	}
}
