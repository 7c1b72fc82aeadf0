/*
 * Listens for connectivity changes and, only when the device goes from disconnected to connected,
 * asks the tracker for a non-user location before storing the new state.
 */
package in.ubee.api.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.ubee.private_.ConnectivityUtils;

class ConnectivityReceiver extends BroadcastReceiver {

	final LocationTracker tracker;

	ConnectivityReceiver(LocationTracker tracker) {
		super();
		this.tracker = tracker;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			boolean isConnected = ConnectivityUtils.isConnected(context);
			if (tracker.connected == false && isConnected == true) {
				tracker.requestLocation(false);
			}
			tracker.connected = isConnected;
		} catch (Throwable ex) {
			// Errors go to the tracker, which logs them and stops.
			tracker.uncaughtException(Thread.currentThread(), ex);
		}
	}
}
