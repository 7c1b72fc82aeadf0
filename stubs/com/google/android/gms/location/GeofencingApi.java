/*
 * Stand-in for Google Play services geofencing (GeofencingApi) so the project's code runs; not the real library.
 * It keeps the registered fences of the process. There is no location hardware behind it: a test or a run
 * moves the device with moveDevice(context, lat, lng), and every fence whose inside/outside state changes
 * fires its transition through the PendingIntent it was registered with.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GeofencingApi {
    private static final class Registered {
        final Geofence fence;
        final PendingIntent intent;
        boolean inside;

        Registered(Geofence fence, PendingIntent intent) {
            this.fence = fence;
            this.intent = intent;
        }
    }

    /**
     * These fences are held in static fields of the app's own process, unlike the library, where
     * Play services holds registered geofences outside the app's process.
     */
    private static final List<Registered> fences = new ArrayList<Registered>();
    private static Context lastContext;
    private static double[] position;

    GeofencingApi() {
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
        List<Registered> triggered = new ArrayList<Registered>();
        synchronized (fences) {
            for (Geofence fence : request.geofences) {
                removeWhere(fence.requestId, null);
                Registered added = new Registered(fence, intent);
                fences.add(added);
                if (position != null) {
                    added.inside = fence.contains(position[0], position[1]);
                    int initial = added.inside ? GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT;
                    if ((request.initialTrigger & initial) != 0) {
                        triggered.add(added);
                    }
                }
            }
        }
        // Before any moveDevice call there is no position, so no initial trigger fires; the
        // library's service decides the initial trigger from the device's actual location.
        fire(lastContext, triggered);
        // The status here always means success, unlike the library, whose status can report a
        // failure such as geofencing not being available when location is turned off.
        return new PendingResult<Status>(new Status());
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent intent) {
        synchronized (fences) {
            removeWhere(null, intent);
        }
        return new PendingResult<Status>(new Status());
    }

    /** Moves the simulated device and fires the enter/exit transitions this causes. */
    public static void moveDevice(Context context, double latitude, double longitude) {
        List<Registered> changed = new ArrayList<Registered>();
        synchronized (fences) {
            lastContext = context.getApplicationContext();
            position = new double[]{latitude, longitude};
            for (Registered r : fences) {
                boolean inside = r.fence.contains(latitude, longitude);
                if (inside != r.inside) {
                    r.inside = inside;
                    changed.add(r);
                }
            }
        }
        fire(lastContext, changed);
    }

    /** Request ids of the fences registered now. */
    public static List<String> registeredIds() {
        List<String> ids = new ArrayList<String>();
        synchronized (fences) {
            for (Registered r : fences) {
                ids.add(r.fence.requestId);
            }
        }
        return ids;
    }

    private static void removeWhere(String requestId, PendingIntent intent) {
        for (Iterator<Registered> it = fences.iterator(); it.hasNext(); ) {
            Registered r = it.next();
            if (r.fence.requestId.equals(requestId) || r.intent.equals(intent)) {
                it.remove();
            }
        }
    }

    /** One intent per pending intent and transition, listing the fences it concerns. */
    private static void fire(Context context, List<Registered> changed) {
        Map<PendingIntent, ArrayList<String>> enters = new LinkedHashMap<PendingIntent, ArrayList<String>>();
        Map<PendingIntent, ArrayList<String>> exits = new LinkedHashMap<PendingIntent, ArrayList<String>>();
        for (Registered r : changed) {
            int transition = r.inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            if ((r.fence.transitionTypes & transition) == 0) {
                continue;
            }
            Map<PendingIntent, ArrayList<String>> group = r.inside ? enters : exits;
            if (!group.containsKey(r.intent)) {
                group.put(r.intent, new ArrayList<String>());
            }
            group.get(r.intent).add(r.fence.requestId);
        }
        send(context, Geofence.GEOFENCE_TRANSITION_ENTER, enters);
        send(context, Geofence.GEOFENCE_TRANSITION_EXIT, exits);
    }

    private static void send(Context context, int transition, Map<PendingIntent, ArrayList<String>> groups) {
        for (Map.Entry<PendingIntent, ArrayList<String>> e : groups.entrySet()) {
            Intent event = new Intent();
            event.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
            event.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, e.getValue());
            try {
                e.getKey().send(context, 0, event);
            } catch (PendingIntent.CanceledException cancelled) {
                synchronized (fences) {
                    removeWhere(null, e.getKey());
                }
            }
        }
    }
}
