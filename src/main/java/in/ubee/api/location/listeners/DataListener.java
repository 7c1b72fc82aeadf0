package in.ubee.api.location.listeners;

import in.ubee.api.location.LocationError;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.SensorReport;

/**
 * Receives the raw location results with the report of the sources behind them; called on the
 * location receiver's thread.
 */
public interface DataListener extends LocationCallback {

	void onLocationData(LocationFix location, SensorReport report);

	void onError(LocationError error, SensorReport report);
}
