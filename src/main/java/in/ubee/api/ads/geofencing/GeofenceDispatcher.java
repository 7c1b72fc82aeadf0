package in.ubee.api.ads.geofencing;

import android.content.Context;

import com.google.android.gms.location.Geofence;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.ads.core.AdRequests;
import in.ubee.api.location.LocationError;
import in.ubee.api.location.listeners.DataListener;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.SensorReport;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdLog;
import in.ubee.private_.ListenerStrategy;
import in.ubee.private_.LocationReceiver;
import in.ubee.private_.LogTag;
import in.ubee.private_.RequestError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs geofencing for its listeners. A location fix (one-shot, through LocationReceiver) fetches
 * the fences around it when none are known for the current listeners or the fix left the boundary
 * fence; they go to the registry and to Play services. Transitions come back through
 * GeofenceAlarms and go to every listener. Each fix also reports the active fences it lies in
 * (onGeofenceUpdate) and schedules the next poll from the fences' intervals.
 */
public final class GeofenceDispatcher {
    private static final String TAG = LogTag.forClass(GeofenceDispatcher.class);
    private static final String LOCATION_TAG = "in.ubee.geofencing";
    private static GeofenceDispatcher instance;

    private final Context context;
    private final GeofenceRegistry registry = new GeofenceRegistry();
    private final CopyOnWriteArrayList<GeofencingListener> listeners = new CopyOnWriteArrayList<GeofencingListener>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** True until fences were fetched for the current listeners. */
    private volatile boolean stale = true;
    private volatile LocationFix lastFix;

    private final DataListener locationListener = new DataListener() {
        @Override
        public void onLocationData(final LocationFix fix, SensorReport report) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    handleFix(fix);
                }
            });
        }

        @Override
        public void onError(LocationError error, SensorReport report) {
            AdLog.warn("Geofencing: no location fix: " + error);
        }
    };

    private GeofenceDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    private static synchronized GeofenceDispatcher get(Context context) {
        if (instance == null) {
            instance = new GeofenceDispatcher(context);
        }
        return instance;
    }

    /** Geofences need the Play services location library in the app. */
    public static boolean isEnabled(Context context) {
        try {
            Class.forName("com.google.android.gms.location.LocationServices");
            return true;
        } catch (Throwable t) {
            AdLog.error("GooglePlayServices location library not found: geofences are unavailable");
            return false;
        }
    }

    public static void start(Context context, List<GeofencingListener> listeners) {
        GeofenceDispatcher dispatcher = get(context);
        dispatcher.listeners.clear();
        dispatcher.listeners.addAll(listeners);
        dispatcher.listenersChanged();
    }

    public static void addListener(Context context, GeofencingListener listener) {
        GeofenceDispatcher dispatcher = get(context);
        if (dispatcher.listeners.addIfAbsent(listener)) {
            dispatcher.listenersChanged();
        }
    }

    public static void removeListener(Context context, GeofencingListener listener) {
        GeofenceDispatcher dispatcher = get(context);
        if (dispatcher.listeners.remove(listener)) {
            dispatcher.listenersChanged();
        }
    }

    static void poll(Context context) {
        GeofenceDispatcher dispatcher = get(context);
        if (!dispatcher.listeners.isEmpty()) {
            dispatcher.requestFix();
        }
    }

    static void onGeofenceEvent(Context context, int transition, List<Geofence> triggering) {
        get(context).dispatch(transition, triggering);
    }

    /** The server picks fences by the listeners' names, so a new set needs a new fetch; no listener, no geofencing. */
    private void listenersChanged() {
        stale = true;
        if (listeners.isEmpty()) {
            LocationReceiver.removeListenersByTag(context, LOCATION_TAG);
            GeofenceAlarms.cancelPoll(context);
            registry.replace(Collections.<SimpleGeofence>emptyList());
            GeofenceRegistrar.removeGeofences(context);
        } else {
            requestFix();
        }
    }

    private void requestFix() {
        LocationReceiver.addTaggedListener(context, locationListener, new ListenerStrategy(), LOCATION_TAG);
    }

    private void handleFix(LocationFix fix) {
        try {
            if (listeners.isEmpty() || !fix.hasFix()) {
                return;
            }
            lastFix = fix;
            if (stale || leftBoundary(fix)) {
                fetch(fix);
            }
            ArrayList<SimpleGeofence> inside = GeofenceUtils.filterActive(GeofenceUtils.getNearbyGeofences(fix, registry));
            if (!inside.isEmpty()) {
                for (GeofencingListener listener : listeners) {
                    listener.onGeofenceUpdate(inside, fix);
                }
            }
            long delay = GeofenceUtils.getMinDelay(registry.getAll(), fix);
            if (delay > 0) {
                GeofenceAlarms.schedulePoll(context, delay);
            }
        } catch (Throwable t) {
            AdErrorLogger.log(TAG, t, Module.GEOFENCING);
        }
    }

    private boolean leftBoundary(LocationFix fix) {
        return GeofenceUtils.hasTypeTwo(registry.getAll())
                && !GeofenceUtils.hasTypeTwo(GeofenceUtils.getNearbyGeofences(fix, registry));
    }

    /** A failed fetch keeps the fences known so far; the next fix tries again. */
    private void fetch(LocationFix fix) {
        List<String> tags = new ArrayList<String>();
        for (GeofencingListener listener : listeners) {
            tags.add(listener.getName());
        }
        List<SimpleGeofence> fences;
        try {
            fences = AdRequests.fetchGeofences(context, fix, tags).getGeofences();
        } catch (RequestError e) {
            AdLog.warn("Geofences could not be fetched: " + RequestError.getFormattedMessage(e));
            return;
        }
        registry.replace(fences);
        stale = false;
        AdLog.info("Geofencing: " + fences.size() + " geofences registered");
        GeofenceRegistrar.addGeofences(context, fences);
    }

    /** Leaving the boundary fence means the fetched area is behind us: fetch again at the next fix. */
    private void dispatch(int transition, List<Geofence> triggering) {
        try {
            ArrayList<SimpleGeofence> fences = GeofenceUtils.resolveGeofences(triggering, registry);
            if (fences.isEmpty()) {
                return;
            }
            if (transition == Geofence.GEOFENCE_TRANSITION_EXIT && GeofenceUtils.hasTypeTwo(fences)) {
                stale = true;
                requestFix();
            }
            for (GeofencingListener listener : listeners) {
                listener.onGeofenceTransition(transition, fences, lastFix);
            }
        } catch (Throwable t) {
            AdErrorLogger.log(TAG, t, Module.GEOFENCING);
        }
    }
}
