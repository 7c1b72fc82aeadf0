package in.ubee.api.ads.geofencing;

import in.ubee.api.models.LocationFix;

import java.util.ArrayList;

/**
 * A feature that works on geofences (notification ads, crowdsourcing). Its name is sent with the
 * geofence request, so the server returns the fences that feature needs.
 */
public interface GeofencingListener {
    String getName();

    /** status is the Geofence transition (1 enter, 2 exit) of the fences that triggered it. */
    void onGeofenceTransition(int status, ArrayList<SimpleGeofence> geofences, LocationFix fix);

    /** Called on each location poll with the active fences the fix lies in. */
    void onGeofenceUpdate(ArrayList<SimpleGeofence> geofences, LocationFix fix);
}
