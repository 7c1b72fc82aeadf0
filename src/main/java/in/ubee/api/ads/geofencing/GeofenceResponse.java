/*
 * Turns the server's geofence JSON into a list of SimpleGeofence objects. The constructor is
 * private, so parse is the only way to build one, and getGeofences returns that same list.
 */
package in.ubee.api.ads.geofencing;

import in.ubee.api.exception.GeofenceException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The fences the server returned for a location: {"geofences":[…]}. */
public final class GeofenceResponse {
    private final List<SimpleGeofence> geofences;

    private GeofenceResponse(List<SimpleGeofence> geofences) {
        this.geofences = geofences;
    }

    public static GeofenceResponse parse(JSONObject json) throws GeofenceException, JSONException {
        JSONArray array = json.optJSONArray("geofences");
        // A missing "geofences" key, or one that is not an array, is rejected. An empty array is
        // accepted and gives an empty list.
        if (array == null) {
            throw new GeofenceException("Invalid geofence response: no geofences list");
        }
        List<SimpleGeofence> list = new ArrayList<SimpleGeofence>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, so one bad
            // fence aborts the whole parse.
            list.add(new SimpleGeofence(array.getJSONObject(i)));
        }
        return new GeofenceResponse(list);
    }

    public List<SimpleGeofence> getGeofences() {
        return geofences;
    }
}
