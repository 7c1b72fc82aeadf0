/*
 * Process-wide singleton that routes location results from broadcasts to registered
 * LocationCallback listeners. Public static calls resolve the instance and post work to its
 * HandlerQueue. The listener map and the cached last result are therefore touched from posted
 * runnables, and from onReceive, which runs on the same handler. Each listener has an Entry.
 * Continuous entries get every result. Tagged or one-shot entries are completed by the first
 * result newer than their request, and then removed. Listener changes recompute the required
 * accuracy and re-register the location service when it changes. registerReceiver must run,
 * through start, before any broadcast arrives.
 */
package in.ubee.private_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.location.LocationError;
import in.ubee.api.location.LocationIntents;
import in.ubee.api.location.listeners.LocationCallback;
import in.ubee.api.models.DataSource;
import in.ubee.api.models.Location;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.LocationSource;
import in.ubee.api.models.SensorReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationReceiver
        extends BroadcastReceiver
        implements Thread.UncaughtExceptionHandler {

    private static final String TAG = LogTag.forClass(LocationReceiver.class);

    /**
     * Volatile so the double-checked creation in instance() publishes a fully constructed object.
     */
    private static volatile LocationReceiver instance;
    private HandlerQueue handler;

    private Accuracy powerMode;

    /**
     * Last broadcast outcome, replayed to newly added continuous listeners. A non-null lastResult
     * means an outcome exists, and lastLocation and lastError are mutually exclusive.
     */
    SensorReport lastResult;
    LocationFix lastLocation;
    LocationError lastError;

    long lastUpdateElapsedMs;

    /**
     * Keyed by callback, so adding the same callback again replaces its entry.
     */
    protected final HashMap<LocationCallback, Entry> listeners;
    private AtomicBoolean started;
    static final long MAX_LOCATION_AGE_MS = TimeUnit.MINUTES.toMillis(60);

    protected LocationReceiver(Context appContext) {
        AppContext.setContext(appContext);
        this.powerMode = Accuracy.POWER_SAVING;
        this.listeners = new HashMap<LocationCallback, Entry>();
        this.started = new AtomicBoolean(false);
        // Passes itself, which implements Thread.UncaughtExceptionHandler, to the handler queue.
        handler = new HandlerQueue("InLocoMedia Receiver", this);
    }

    public static synchronized void start(Context context) {
        instance(context).registerReceiver();
    }

    public static void refresh(Context context) {
        instance(context).requestRefresh();
    }

    public static void removeListener(Context context, LocationCallback locationListener) {
        instance(context).removeListener(locationListener);
    }

    public static <T extends LocationCallback> void addTaggedListener(
                    Context context,
                    T locationListener,
                    LocationStrategy<T> strategy,
                    String tag) {
        instance(context).scheduleAddTaggedListener(locationListener, strategy, tag);
    }

    public static <T extends LocationCallback> void requestLocationOnce(
            Context context,
            T locationListener,
            LocationStrategy<T> strategy) {
        // A one-shot request is a tagged request with a null tag, so removeListenersByTag can
        // never match it.
        instance(context).scheduleAddTaggedListener(locationListener, strategy, null);
    }

    public static <T extends LocationCallback> void requestLocation(
                    Context context,
                    T locationListener,
                    LocationStrategy<T> strategy) {
        requestLocationWithMode(context, locationListener, strategy, ListenerMode.ACTIVE);
    }

    public static <T extends LocationCallback> void requestLocationWithMode(
            Context context,
            T locationListener,
            LocationStrategy<T> strategy,
            ListenerMode mode) {
        instance(context).scheduleAddListener(locationListener, strategy, mode);
    }

    /**
     * Removes the listeners that were added with the specified tag.
     **/
    public static void removeListenersByTag(
            Context context,
            final String tag) {
        instance(context).removeListenersByTagAsync(tag);
    }

    /**
     * New entries are continuous. If a result is already cached, the listener gets it at once: the
     * cached error first, otherwise whatever error the strategy finds, otherwise the cached
     * location. PASSIVE listeners join the map but trigger no new location request.
     */
    private <T extends LocationCallback> void scheduleAddListener(
            final T locationListener,
            final LocationStrategy<T> strategy,
            final ListenerMode mode) {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                Entry<T> entry = new Entry<T>();
                entry.mode = mode;
                entry.continuous = true;
                entry.strategy = strategy;

                if (lastResult != null) {
                    entry.lastLocation = lastLocation;
                    entry.lastResult = lastResult;

                    LocationError error = lastError != null ?
                            lastError : strategy.checkError(lastLocation, lastResult);

                    if (error != null) {
                        strategy.deliverError(locationListener, error, lastResult);
                    } else if (lastLocation != null) {
                        strategy.deliverLocation(locationListener, lastLocation,
                                lastResult, lastLocation.getLocation());
                    }
                }

                listeners.put(locationListener, entry);
                updatePowerMode();
                if (mode != ListenerMode.PASSIVE) {
                    updateRequest(strategy);
                }
            }
        });
    }

    /**
     * Reuses a live entry for the same callback, keeping its strategy, mode and continuous flag; a
     * fresh entry is one-shot with a null mode. lastTimeMs is set to now, so only a report whose
     * UBEE_LOCATION timestamp is later completes it. A fresh entry's null mode keeps it out of
     * computePowerMode, yet a request is always sent.
     */
    public <T extends LocationCallback> void scheduleAddTaggedListener(final T locationListener,
                    final LocationStrategy<T> strategy,
                    final String tag) {
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                Entry<T> entry = listeners.get(locationListener);
                if (entry == null || entry.done) {
                    entry = new Entry<T>();
                    entry.strategy = strategy;
                }

                entry.tag = tag;
                entry.lastTimeMs = System.currentTimeMillis();
                listeners.put(locationListener, entry);
                updatePowerMode();
                updateRequest(strategy);
            }
        });
    }

    /**
     * Removal is posted rather than done inline, so the deliver methods can call it while
     * handleLocation iterates the map without a ConcurrentModificationException.
     */
    private void removeListener(final LocationCallback locationListener) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                listeners.remove(locationListener);
                updatePowerMode();
            }
        });
    }

    /**
     * Caches the broadcast result for later listeners, persists the location, and fans out to
     * every entry.
     */
    private void handleLocation(final LocationFix location, final SensorReport result) {
        lastResult = result;
        lastError = null;
        lastLocation = location;
        LocationStore.save(AppContext.getContext(), location);
        for (Map.Entry<LocationCallback, Entry> pair : listeners.entrySet()) {
            deliverLocation(location, result, pair.getKey(), pair.getValue());
        }
    }

    /**
     * Caches the error in place of any location, so new listeners receive the error on
     * registration.
     */
    private void dispatchError(final LocationError error, SensorReport result) {
        lastResult = result;
        lastLocation = null;
        lastError = error;

        for (Map.Entry<LocationCallback, Entry> pair : listeners.entrySet()) {
            deliverError(error, result, pair.getKey(), pair.getValue());
        }
    }

    /**
     * False when the report has no UBEE_LOCATION source.
     */
    private boolean isLocationNewer(SensorReport result, long lastLocationTime) {
        LocationSource ubeeLocation = result.getSource(DataSource.UBEE_LOCATION);
        return ubeeLocation != null &&
                ubeeLocation.getTimestamp() > lastLocationTime;
    }

    public <T extends LocationCallback> void deliverLocation(final LocationFix location,
                    final SensorReport result,
                    final T locationListener,
                    final Entry<T> entry) {
        // done is set before the posted removal runs, so this guard stops a second delivery to a
        // completed one-shot entry.
        if (entry.done) {
            return;
        }

        final LocationStrategy<T> strategy = entry.strategy;
        final LocationError error = entry.strategy.checkError(location, result);
        if (error == null) {
            final Location spot = location.getLocation();

            // A one-shot entry accepts only a newer report. If its request time is 5000 ms, a
            // report stamped 4000 is ignored, while one stamped 6000 is delivered and completes
            // the entry.
            if (entry.continuous || isLocationNewer(result, entry.lastTimeMs)) {
                entry.lastTimeMs = 0;
                entry.lastLocation = location;
                entry.lastResult = result;
                entry.lastError = null;

                // The callback is posted, so strategy code runs after the current fan-out
                // finishes.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        strategy.deliverLocation(locationListener, location, result, spot);
                    }
                });

                if (!entry.continuous) {
                    entry.done = true;
                    removeListener(locationListener);
                }
            }
        } else if (entry.continuous || isLocationNewer(result, entry.lastTimeMs)) {
            entry.lastTimeMs = 0;
            deliverError(error, result, locationListener, entry);

            if (!entry.continuous) {
                entry.done = true;
                removeListener(locationListener);
            }
        }
    }

    public <T extends LocationCallback> void deliverError(final LocationError error,
                    final SensorReport result,
                    final T locationListener,
                    final Entry<T> entry) {
        if (entry.done) {
            return;
        }
        // Repeating the entry's last error is suppressed. A delivered location clears lastError,
        // so the same error can be reported again after a success.
        if (error.equals(entry.lastError)) {
            return;
        }

        entry.lastLocation = null;
        entry.lastResult = result;
        entry.lastError = error;

        handler.post(new Runnable() {

            @Override
            public void run() {
                entry.strategy.deliverError(locationListener, error, result);
            }
        });
    }

    /**
     * Records the request time that requestRefresh measures against, then asks the service for a
     * location, with coarse allowed per the strategy.
     */
    protected void updateRequest(LocationStrategy strategy) {
        lastUpdateElapsedMs = SystemClock.elapsedRealtime();
        LocationIntents.requestLocation(AppContext.getContext(),
                strategy.isCoarseAllowed());
    }

    protected void notifyMode(Accuracy mode, Bundle extras) {
        LocationIntents.registerLocation(AppContext.getContext(), mode, extras);
    }

    protected void enterPowerSaving() {
        LocationIntents.registerPowerSaving(AppContext.getContext());
    }

    /**
     * Returns the first match in HashMap iteration order, so among several strategies with the
     * same accuracy, the one chosen is not defined.
     */
    private LocationStrategy findStrategyByMode(Accuracy mode) {
        for (Entry next : listeners.values()) {
            if (next.strategy.getAccuracy() == mode) {
                return next.strategy;
            }
        }
        return null;
    }

    /**
     * Re-requests only if MAX_LOCATION_AGE_MS has elapsed since the last request, using a default
     * ListenerStrategy's coarse setting.
     */
    public void requestRefresh() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (TimeUtils.hasElapsed(lastUpdateElapsedMs, MAX_LOCATION_AGE_MS)) {
                    updateRequest(new ListenerStrategy());
                }
            }
        });
    }

    /** implement android.os.BroadcastReceiver.onReceive() */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Broadcasts of the other filtered action fall outside this branch and are ignored. Either
        // extra may be absent, leaving a null location or report.
        if (LocationIntents.getActionName(AppContext.getContext()).equals(action)) {
            LocationFix location = null;
            if (intent.hasExtra("location_service.message_tag")) {
                location = (LocationFix) intent.getSerializableExtra("location_service.message_tag");
            }

            SensorReport result = null;
            if (intent.hasExtra("location_service.error_message_tag")) {
                result = (SensorReport) intent.getSerializableExtra("location_service.error_message_tag");
            }

            handleLocation(location, result);
        }
    }

    /** implement java.lang.Thread.UncaughtExceptionHandler.uncaughtException() */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Builds a report marking the service and the location source unavailable. The location
        // source is stamped with the current time, so pending one-shot requests made earlier count
        // it as newer. They then complete with INTERNAL_ERROR instead of waiting.
        AdErrorLogger.log(TAG, e, Module.LOCATION);
        SensorReport report = new SensorReport();
        LocationSource serviceSource = new LocationSource(DataSource.UBEE_SERVICE);
        serviceSource.setAvailable(false);
        report.addSource(serviceSource);
        LocationSource locationSource = new LocationSource(DataSource.UBEE_LOCATION);
        locationSource.setTimestamp(System.currentTimeMillis());
        locationSource.setAvailable(false);
        report.addSource(locationSource);

        dispatchError(LocationError.INTERNAL_ERROR, report);
    }

    /**
     * Entries without a tag never match. Keys are collected first so the caller can remove them
     * without disturbing this iteration.
     */
    public List<LocationCallback> listenersByTag(String tagString) {
        List<LocationCallback> toRemove = new ArrayList<LocationCallback>();
        Iterator<Map.Entry<LocationCallback, Entry>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<LocationCallback, Entry> pair = iterator.next();
            if (tagString.equals(pair.getValue().tag)) {
                toRemove.add(pair.getKey());
            }
        }
        return toRemove;
    }

    private void removeListenersByTagAsync(final String tag) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                List<LocationCallback> listenersToRemove = listenersByTag(tag);
                if (!listenersToRemove.isEmpty()) {
                    for (LocationCallback callback : listenersToRemove) {
                        listeners.remove(callback);
                    }
                }
            }
        });
    }

    /**
     * The service is contacted only when the computed mode differs from the current one. Because
     * the initial mode is POWER_SAVING, adding only passive or one-shot listeners sends nothing.
     */
    final void updatePowerMode() {
        Accuracy newMode = computePowerMode();
        if (this.powerMode != newMode) {
            this.powerMode = newMode;
            if (newMode != Accuracy.POWER_SAVING) {
                // Pass along the extras of a listener's strategy that asked for this mode, if any.
                LocationStrategy strategy = findStrategyByMode(newMode);
                Bundle bundle = strategy != null ? strategy.getExtras() : null;
                notifyMode(newMode, bundle);

            } else {
                enterPowerSaving();
            }
        }
    }

    /**
     * Only ACTIVE continuous entries count, combined through Accuracy.mostDemanding. With none,
     * the result is POWER_SAVING.
     */
    public Accuracy computePowerMode() {
        Accuracy selected = Accuracy.POWER_SAVING;
        for (Entry<? extends LocationCallback> entry : listeners.values()) {
            if (entry.mode == ListenerMode.ACTIVE && entry.continuous) {
                Accuracy next = entry.strategy.getAccuracy();
                selected = Accuracy.mostDemanding(next, selected);
            }
        }
        return selected;
    }

    private void registerReceiver() {
        if (!AdValidator.isLocationAllowed(AppContext.getContext())) {
            return;
        }
        // The receiver is registered only once, on the handler's thread.
        LocationReceiver receiver = instance(AppContext.getContext());
        // compareAndSet makes only the first caller start the handler, even under concurrent start
        // calls.
        if (!receiver.started.compareAndSet(false, true)) {
            return;
        }

        try {
            receiver.handler.start();
            // Passing the handler makes onReceive run on the handler's thread, the same thread
            // that runs the posted listener updates.
            AppContext.getContext().registerReceiver(receiver,
                    createIntentFilter(AppContext.getContext()),
                    null, receiver.handler.getHandler());
        } catch (Throwable t) {
            // Registration failures are ignored.
        }
    }

    private static LocationReceiver instance(Context appContext) {
        if (instance == null) {
            synchronized (LocationReceiver.class) {
                if (instance == null) {
                    instance = new LocationReceiver(appContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static IntentFilter createIntentFilter(Context ctxt) {
        IntentFilter f = new IntentFilter();
        f.addAction(LocationIntents.getActionName(ctxt));
        f.addAction("in.ubee.service.stopped");
        return f;
    }
}
