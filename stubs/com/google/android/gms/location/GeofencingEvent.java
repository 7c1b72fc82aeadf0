/* Stand-in for Google Play services geofencing (GeofencingEvent) so the project's code runs; not the real library. */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Reads the transition and the fence ids that GeofencingApi put into the delivered intent. */
public final class GeofencingEvent {
    static final String EXTRA_TRANSITION = "gms.geofencing.transition";
    static final String EXTRA_REQUEST_IDS = "gms.geofencing.request_ids";

    private final int transition;
    private final List<Geofence> triggering;

    private GeofencingEvent(int transition, List<Geofence> triggering) {
        this.transition = transition;
        this.triggering = triggering;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        List<Geofence> fences = new ArrayList<Geofence>();
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            for (String id : ids) {
                fences.add(new Geofence(id, 0, 0, 0, 0));
            }
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), fences);
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggering;
    }
}
