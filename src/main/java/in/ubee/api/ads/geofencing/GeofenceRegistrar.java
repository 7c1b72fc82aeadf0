/*
 * Each run uses a fresh instance, so pendingResults and cancelled are never shared between runs.
 * Every request made in onConnected registers this object as its result callback and adds one to
 * pendingResults, and each result subtracts one. Type 1 fences share one request that fires on
 * entry. A fence of any other type gets its own request that fires on exit.
 */
package in.ubee.api.ads.geofencing;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import in.ubee.api.Ubee2.Module;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.LogTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Single-use helper. Once connected, it removes every geofence registered with the shared pending
 * intent. Unless cancelled, it then registers the given list. The result of its last pending
 * request disconnects the client.
 */
class GeofenceRegistrar implements
		ConnectionCallbacks,
		OnConnectionFailedListener,
		ResultCallback {
	private static final String TAG = LogTag.forClass(GeofenceRegistrar.class);
	private final List<SimpleGeofence> geofences;
	private final PendingIntent pendingIntent;
	private boolean cancelled;
	/**
	 * Count of requests whose result has not yet arrived. It starts at 0 and the client
	 * disconnects when it drops back to 0.
	 */
	private int pendingResults;
	private final GoogleApiClient googleApiClient;

	/**
	 * geofences may be null when only removal is wanted, because onConnected reads it only while
	 * cancelled is false. The client is built on the application context and stays idle until
	 * connect() is called.
	 */
	protected GeofenceRegistrar(Context context, List<SimpleGeofence> geofences) {
		Context applicationContext = context.getApplicationContext();
		this.geofences = geofences;
		this.pendingIntent = GeofenceAlarms.getBaseIntent(context);
		this.cancelled = false;
		this.googleApiClient = new GoogleApiClient.Builder(applicationContext)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}

	public static void removeGeofences(Context context) {
		// Passing null is fine here because startRemoval sets cancelled, so the list is never
		// iterated.
		GeofenceRegistrar removal = new GeofenceRegistrar(context, null);
		removal.startRemoval();
	}

	public static void addGeofences(Context context, List<SimpleGeofence> list) {
		GeofenceRegistrar registrar = new GeofenceRegistrar(context, list);
		registrar.connect();
	}

	public void connect() {
		googleApiClient.connect();
	}

	public void handleStatus(Status status) {
		// The status value is not inspected, so success and failure both count down. Example: a
		// removal plus two adds brings the count to 3, and only the third result disconnects.
		if (--pendingResults == 0) {
			disconnect();
		}
	}

	public void startRemoval() {
		// Must be set before connect(), since onConnected reads it to skip the add requests.
		cancelled = true;
		connect();
	}

	public void disconnect() {
		if (googleApiClient != null) {
			// Skips the call when the client is already idle, such as after a failed connection.
			if (googleApiClient.isConnected() || googleApiClient.isConnecting()) {
				googleApiClient.disconnect();
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		try {
			// Removal is requested on every connection, whether or not adds follow.
			LocationServices.GeofencingApi.removeGeofences(googleApiClient, pendingIntent).setResultCallback(this);
			pendingResults++;
			if (!cancelled) {
				List<Geofence> fenceTypeOneList = new ArrayList<Geofence>();
				Geofence fenceTypeTwo = null;
				for (SimpleGeofence sg : geofences) {
					// Type 1 fences are batched together. Any other type goes to the exit-trigger
					// request below.
					if (sg.type == 1) {
						fenceTypeOneList.add(sg.toGeofence());
					} else {
						fenceTypeTwo = sg.toGeofence();
					}
				}
				if (fenceTypeOneList.size() > 0) {
					// INITIAL_TRIGGER_ENTER makes Play services fire at once if the device is
					// already inside one of these fences.
					GeofencingRequest request = new GeofencingRequest.Builder()
							.addGeofences(fenceTypeOneList)
							.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
							.build();
					LocationServices.GeofencingApi.addGeofences(googleApiClient, request, pendingIntent).setResultCallback(this);
					pendingResults++;
				}
				if (fenceTypeTwo != null) {
					// INITIAL_TRIGGER_EXIT makes this fence fire at registration if the device is
					// already outside it.
					GeofencingRequest request = new GeofencingRequest.Builder()
							.addGeofences(Collections.singletonList(fenceTypeTwo))
							.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
							.build();
					LocationServices.GeofencingApi.addGeofences(googleApiClient, request, pendingIntent).setResultCallback(this);
					pendingResults++;
				}
			}
		} catch (Throwable e) {
			AdErrorLogger.log(TAG, e, Module.GEOFENCING);
			// No result will come to disconnect the client when no request was made.
			if (pendingResults == 0) {
				disconnect();
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onResult(Result result) {
		// All results from the requests above arrive here. The cast relies on each of them being a
		// Status.
		handleStatus((Status) result);
	}
}
