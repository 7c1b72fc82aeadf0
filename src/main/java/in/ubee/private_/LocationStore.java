package in.ubee.private_;

import android.content.Context;

import in.ubee.api.models.LocationFix;

import org.json.JSONException;

/**
 * Keeps the last location fix in the preferences "in.ubee.location", key "last_fix" (its JSON).
 */
public final class LocationStore {

	private LocationStore() {
	}

	public static void save(Context context, LocationFix location) {
		if (location == null)
			return;
		try {
			PrefsApplier.apply(context.getSharedPreferences("in.ubee.location", Context.MODE_PRIVATE).edit()
					.putString("last_fix", location.parseToJSON().toString()));
		} catch (JSONException e) {
			AdLog.warn("Location not stored: " + e.getMessage());
		}
	}
}
