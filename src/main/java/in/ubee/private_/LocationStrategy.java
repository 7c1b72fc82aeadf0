/*
 * Base for strategies that decide whether a fix and its sensor report should produce an error, and
 * that deliver errors and locations to a listener of type T. Subclasses must implement both
 * deliver methods. The defaults give coarse accuracy, allow coarse fixes and return no extras.
 */
package in.ubee.private_;

import android.os.Bundle;

import in.ubee.api.location.LocationError;
import in.ubee.api.location.listeners.LocationCallback;
import in.ubee.api.models.DataSource;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.SensorReport;

public abstract class LocationStrategy<T extends LocationCallback> {

	public Accuracy getAccuracy() {
		return Accuracy.COARSE;
	}

	public boolean isCoarseAllowed() {
		return true;
	}

	public LocationError checkError(LocationFix location, SensorReport environment) {
		LocationSource ubee = environment.getSource(DataSource.UBEE_LOCATION);
		LocationSource network = environment.getSource(DataSource.NETWORK);
		LocationSource service = environment.getSource(DataSource.UBEE_SERVICE);

		LocationError error = null;
		// An error is chosen only when the fix has neither a fine nor a coarse location. In that
		// case the checks go service, then authorization, then network, and if all pass the error
		// is still UNAVAILABLE.
		if (!location.hasFineLocation() && !location.hasCoarseLocation()) {
			if (!service.isAvailable())
				error = LocationError.UNAVAILABLE;
			else if (!ubee.isAuthorized())
				error = LocationError.UNAUTHORIZED;
			else if (!network.isAvailable())
				error = LocationError.NETWORK_UNAVAILABLE;
			else
				error = LocationError.UNAVAILABLE;
		}
		return error;
	}

	public abstract void deliverError(T listener, LocationError error, SensorReport environment);

	public abstract void deliverLocation(T listener, LocationFix location, SensorReport environment, Location position);

	public Bundle getExtras() {
		return null;
	}

}
