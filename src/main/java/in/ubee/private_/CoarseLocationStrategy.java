/*
 * Coarse-accuracy strategy for LocationListener callbacks. It keeps the base class's error check
 * and coarse-allowed default, and hands each error and location to the listener inside a Runnable
 * given to MainThread.post, not on the caller's thread.
 */
package in.ubee.private_;

import android.os.Bundle;

import in.ubee.api.location.LocationError;
import in.ubee.api.location.listeners.LocationListener;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.SensorReport;

public class CoarseLocationStrategy extends LocationStrategy<LocationListener> {

	@Override
	public Accuracy getAccuracy() {
		return Accuracy.COARSE;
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

	@Override
	public Bundle getExtras() {
		return null;
	}

}
