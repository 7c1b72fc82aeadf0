/*
 * Fine-accuracy strategy for LocationListener callbacks. It refuses coarse results and reports an
 * error whenever the fix has no fine location, even when a coarse one is present. Errors and
 * positions reach the listener through Runnables posted with MainThread.post.
 */
package in.ubee.private_;

import in.ubee.api.location.LocationError;
import in.ubee.api.location.listeners.LocationListener;
import in.ubee.api.models.DataSource;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.SensorReport;

public class FineLocationStrategy extends LocationStrategy<LocationListener> {

	@Override
	public boolean isCoarseAllowed() {
		return false;
	}

	@Override
	public LocationError checkError(LocationFix location, SensorReport environment) {
		LocationSource ubee = environment.getSource(DataSource.UBEE_LOCATION);
		LocationSource wifi = environment.getSource(DataSource.WIFI);
		LocationSource network = environment.getSource(DataSource.NETWORK);
		LocationSource service = environment.getSource(DataSource.UBEE_SERVICE);

		LocationError error = null;
		// Checks run in this order, and the first unavailable source decides the error.
		if (!location.hasFineLocation()) {
			// A fix without a fine location always gets an error here; when every source passes,
			// the result is still UNAVAILABLE.
			if (!service.isAvailable())
				error = LocationError.UNAVAILABLE;
			else if (!wifi.isAvailable())
				error = LocationError.WIFI_UNAVAILABLE;
			else if (!network.isAvailable())
				error = LocationError.NETWORK_UNAVAILABLE;
			else if (!ubee.isAuthorized())
				error = LocationError.UNAUTHORIZED;
			else if (!ubee.isAvailable())
				error = LocationError.UNAVAILABLE;
			else
				error = LocationError.UNAVAILABLE;
		}
		// Null means the fix is usable and no error should be delivered.
		return error;
	}

	@Override
	public Accuracy getAccuracy() {
		return Accuracy.FINE;
	}

	@Override
	public void deliverError(final LocationListener listener, final LocationError error, SensorReport sensors) {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationError(error);
			}
		});
	}

	@Override
	public void deliverLocation(final LocationListener listener, LocationFix location, SensorReport environment, final Location position) {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationReceived(position);
			}
		});
	}

}
