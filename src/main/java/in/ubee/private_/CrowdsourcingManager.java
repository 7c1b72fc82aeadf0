package in.ubee.private_;

import android.content.Context;

import in.ubee.api.ads.geofencing.GeofencingListener;
import in.ubee.api.ads.geofencing.SimpleGeofence;
import in.ubee.api.models.LocationFix;

import java.util.ArrayList;

/**
 * The Crowdsourcing module's geofencing hook. It takes part only when its stored flag is on (off
 * by default) and then only logs the fences it is told about.
 */
public final class CrowdsourcingManager implements GeofencingListener {
    private static CrowdsourcingManager instance;

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("in.ubee.api.crowdsourcing", 0).getBoolean("enabled", false);
    }

    public static synchronized CrowdsourcingManager getInstance(Context context) {
        if (instance == null) {
            instance = new CrowdsourcingManager();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "crowdsourcing";
    }

    @Override
    public void onGeofenceTransition(int status, ArrayList<SimpleGeofence> geofences, LocationFix fix) {
        AdLog.debug("Crowdsourcing: transition " + status + " on " + geofences.size() + " geofences");
    }

    @Override
    public void onGeofenceUpdate(ArrayList<SimpleGeofence> geofences, LocationFix fix) {
        AdLog.debug("Crowdsourcing: inside " + geofences.size() + " geofences");
    }
}
