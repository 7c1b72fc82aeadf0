/*
 * Builds the intents that link callers, LocationService and the app. Methods that start
 * LocationService carry an action string that onHandleIntent switches on, plus extras under fixed
 * keys. The result broadcast is limited to the app's own package, while the started and stopped
 * notices carry no package.
 */
package in.ubee.api.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import in.ubee.api.models.DataSource;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.SensorReport;
import in.ubee.private_.Accuracy;
import in.ubee.private_.IdProvider;

/**
 * 
 * Builds and sends the location service intents and broadcasts
 *
 */
public final class LocationIntents {

	/**
	 * Publishes an empty LocationFix with a report marking both the service and location sources
	 * unavailable, stamping the location source with the current time. The service sends it when
	 * the location module is off, on uncaught errors and when tracking shuts down.
	 */
	public static void broadcastEmptyLocation(Context context) {
		SensorReport report = new SensorReport();
		LocationSource source = new LocationSource(DataSource.UBEE_SERVICE);
		source.setAvailable(false);
		report.addSource(source);
		LocationSource locationSource = new LocationSource(DataSource.UBEE_LOCATION);
		locationSource.setTimestamp(System.currentTimeMillis());
		locationSource.setAvailable(false);
		report.addSource(locationSource);
		broadcastLocationResult(context, new LocationFix(), report);
	}

	/**
	 * The fix and report travel as separate extras; a null argument just omits its extra, so
	 * receivers must allow either to be absent.
	 */
	public static void broadcastLocationResult(Context context, LocationFix location, SensorReport report) {
		final Intent intent = new Intent(getActionName(context));
		intent.setPackage(context.getPackageName());
		if (location != null)
			intent.putExtra("location_service.message_tag", location);
		if (report != null)
			intent.putExtra("location_service.error_message_tag", report);
		context.sendBroadcast(intent);
	}
	
	public static void registerLocation(Context context, Accuracy type, Bundle extras) {
		Intent intent = new Intent(context, LocationService.class);
		intent.setAction("in.ubee.service.location.register");
		if (type != null) 
			intent.putExtra("in.ubee.service.location.register_type", type);
		if (extras != null)
			intent.putExtras(extras);
		context.startService(intent);
	}

	public static void sendWifiUnavailable(Context context, IdProvider provider) {
		Intent intent = new Intent(context, LocationService.class);
		intent.setAction("in.ubee.message.wifi_unavailable");
		intent.putExtra("in.ubee.service.authentication_token", provider);
		context.startService(intent);
	}

	/**
	 * userRequest reaches LocationTracker.requestLocation, where true makes the Wi-Fi scan skip
	 * cached results.
	 */
	public static void requestLocation(Context context, boolean userRequest) {
		final Intent intent = new Intent(context, LocationService.class);
		intent.setAction("in.ubee.service.request_location");
		intent.putExtra("service.advertisement.request_message_tag", userRequest);
		context.startService(intent);
	}

	public static void broadcastStarted(Context context) {
		Intent intent = new Intent();
		intent.setAction("in.ubee.service.started");
		context.sendBroadcast(intent);
	}

	public static void broadcastStopped(Context context) {
		Intent intent = new Intent();
		intent.setAction("in.ubee.service.stopped");
		context.sendBroadcast(intent);
	}

	public static void registerPowerSaving(Context context) {
		registerLocation(context, Accuracy.POWER_SAVING, null);
	}
	
	/**
	 * Receivers must filter on this package-specific action, e.g. package a.b gives
	 * a.b.action.new_location_action.
	 */
	public static String getActionName(Context context) {
		return context.getPackageName() + ".action.new_location_action";
	}
}
