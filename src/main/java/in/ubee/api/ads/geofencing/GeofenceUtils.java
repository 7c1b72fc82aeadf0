package in.ubee.api.ads.geofencing;

import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;

import in.ubee.api.models.LocationFix;
import in.ubee.private_.LogTag;

import java.util.ArrayList;
import java.util.List;

public final class GeofenceUtils {
	
	private static String TAG = LogTag.forClass(GeofenceUtils.class);
	
	private GeofenceUtils() {
	}

	/**
	 * Returns the smallest non-zero wait across the geofences, or 0 when none applies. A fence
	 * matches when the location has a fix and the fence's categories are empty or contain the
	 * location's category. Matching fences use the smaller non-zero of sleep and poll; others use
	 * sleep only. Example: a match with sleep 60 and poll 30 gives 30, and a non-match with sleep 45
	 * gives 45, so the result is 30.
	 */
	public static long getMinDelay(List<SimpleGeofence> list, LocationFix location) {
		long result = 0;
		boolean hasFix = location.hasFix();
		for (SimpleGeofence sg : list) {
			boolean match = (hasFix && (sg.categories.isEmpty() || sg.categories.contains(location.getCategory())));
			boolean noDelay = !match && sg.sleepInterval == 0;
			noDelay = noDelay || (match && sg.pollInterval == 0 && sg.sleepInterval == 0);
			if (noDelay) {
				continue;
			}
			long delay = (match) ? Math.min(sg.sleepInterval, sg.pollInterval) : sg.sleepInterval;
			// A match with one interval 0 (unset) waits the other one.
			if (delay == 0) {
				delay = Math.max(sg.sleepInterval, sg.pollInterval);
			}
			// 0 means no value yet, so the first fence that qualifies is taken as is.
			if (result != 0) {
				result = Math.min(delay, result);
			} else {
				result = delay;
			}
		}
		return result;
	}

	public static ArrayList<SimpleGeofence> getNearbyGeofences(LocationFix location, GeofenceRegistry registry) {
		List<SimpleGeofence> list = registry.getAll();
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		return filterWithinRadius(list, latLng);
	}

	public static ArrayList<SimpleGeofence> filterByFlags(List<SimpleGeofence> list, int flags) {
		ArrayList<SimpleGeofence> flaggedList = new ArrayList<>();
		for (SimpleGeofence sg : list) {
			if (sg.type == 1 && hasFlag(sg.flags, flags))
				flaggedList.add(sg);
		}
		return flaggedList;
	}

	public static ArrayList<SimpleGeofence> filterWithinRadius(List<SimpleGeofence> list, LatLng location) {
		ArrayList<SimpleGeofence> result = new ArrayList<>();
		// A null list gives an empty result instead of throwing.
		if (list != null) {
			for (SimpleGeofence sg : list) {
				if (isInside(sg, location)) {
					result.add(sg);
				}
			}
		}
		return result;
	}

	public static ArrayList<SimpleGeofence> resolveGeofences(List<Geofence> list, GeofenceRegistry registry) {
		ArrayList<SimpleGeofence> result = new ArrayList<>();
		for (Geofence geofence : list) {
			SimpleGeofence sg = registry.find(geofence.getRequestId());
			if (sg != null) {
				result.add(sg);
			}
		}
		return result;
	}

	public static boolean hasFlag(int value, int flag) {
		// True only if every bit of flag is set in value, so a flag of 0 always passes.
		return (value & flag) == flag;
	}

	public static boolean isInside(SimpleGeofence sg, LatLng latLng) {
		float[] distance = new float[1];
		Location.distanceBetween(sg.latitude, sg.longitude, latLng.latitude, latLng.longitude, distance);
		// The radius check is inclusive: a point exactly on the edge counts as inside.
		return sg.radius >= distance[0];
	}

	public static boolean hasTypeTwo(List<SimpleGeofence> list) {
		return containsType(list, 2);
	}

	public static ArrayList<SimpleGeofence> filterActive(List<SimpleGeofence> nearBy) {
		ArrayList<SimpleGeofence> actives = new ArrayList<>();
		for (SimpleGeofence sg : nearBy) {
			if (sg.type == 1) {
				actives.add(sg);
			}
		}
		return actives;
	}

	private static boolean containsType(List<SimpleGeofence> list, int type) {
		boolean result = false;
		for (SimpleGeofence sg : list) {
			if (sg.type == type) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static List<String> getActiveRequestIds(List<SimpleGeofence> list) {
		List<String> requestIdsList = new ArrayList<>(list.size());
		for (SimpleGeofence sg : list) {
			// Only type 1 fences that are also active contribute their request ids.
			if (sg.type == 1 && sg.active) {
				requestIdsList.add(sg.requestId);
			}
		}
		return requestIdsList;
	}
}
