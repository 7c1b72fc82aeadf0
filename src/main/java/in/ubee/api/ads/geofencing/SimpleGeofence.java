/*
 * Reads one fence from its JSON object and converts it into a Play services Geofence for
 * registration. The constructor is the only place fields are set, and every field is final, so a
 * fence never changes after parsing.
 */
package in.ubee.api.ads.geofencing;

import com.google.android.gms.location.Geofence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One fence of the geofence response. Type 1 fences are watched for transitions; the type 2 fence
 * is the boundary of the fetched area, and leaving it means fetching again. Intervals are in ms.
 */
public final class SimpleGeofence {
    public final String requestId;
    public final int type;
    public final String tag;
    public final List<String> categories = new ArrayList<String>();
    public final long sleepInterval;
    public final long pollInterval;
    public final int flags;
    public final double latitude;
    public final double longitude;
    public final float radius;
    public final boolean active;

    SimpleGeofence(JSONObject json) throws JSONException {
        // request_id, type, latitude, longitude and radius are required: getString, getInt and
        // getDouble throw JSONException when the key is absent.
        requestId = json.getString("request_id");
        type = json.getInt("type");
        tag = json.optString("tag", "");
        JSONArray array = json.optJSONArray("categories");
        // A missing categories array leaves the list empty, because the null check sits in the
        // loop condition.
        for (int i = 0; array != null && i < array.length(); i++) {
            categories.add(array.getString(i));
        }
        // Intervals arrive in seconds and are 0 when absent. For example, sleep_interval 30
        // becomes 30000 ms.
        sleepInterval = TimeUnit.SECONDS.toMillis(json.optLong("sleep_interval"));
        pollInterval = TimeUnit.SECONDS.toMillis(json.optLong("poll_interval"));
        flags = json.optInt("flags");
        latitude = json.getDouble("latitude");
        longitude = json.getDouble("longitude");
        // Read as a double, then narrowed to float for setCircularRegion.
        radius = (float) json.getDouble("radius");
        // A fence counts as active unless the JSON explicitly says false.
        active = json.optBoolean("active", true);
    }

    public Geofence toGeofence() {
        // Enter and exit transitions are requested for each fence, whatever its type or active
        // flag.
        return new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(latitude, longitude, radius)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }
}
