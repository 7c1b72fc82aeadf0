package in.ubee.api.location.listeners;

import in.ubee.api.location.LocationError;
import in.ubee.api.models.Location;

/**
 * Receives locations requested through Ubee; both methods are called on the main thread.
 */
public interface LocationListener extends LocationCallback {

	void onLocationReceived(Location location);

	void onLocationError(LocationError error);
}
