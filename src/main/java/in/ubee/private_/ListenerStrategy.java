/*
 * Coarse strategy for DataListener callbacks. It calls the listener directly on the caller's
 * thread, passing errors together with the sensor report, and locations as the raw fix plus
 * report; the computed position is not forwarded.
 */
package in.ubee.private_;

import android.os.Bundle;

import in.ubee.api.location.LocationError;
import in.ubee.api.location.listeners.DataListener;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.SensorReport;

public class ListenerStrategy extends LocationStrategy<DataListener> {
	@Override
	public Accuracy getAccuracy() {
		return Accuracy.COARSE;
	}

	@Override
	public void deliverError(final DataListener listener, final LocationError error, SensorReport sensors) {
		listener.onError(error, sensors);
	}

    @Override
    public void deliverLocation(final DataListener listener, LocationFix location, SensorReport environment, final Location position) {
        listener.onLocationData(location, environment);
    }

	@Override
	public Bundle getExtras() {
		return null;
	}

}
