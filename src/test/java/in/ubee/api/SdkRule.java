package in.ubee.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.android.gms.location.GeofencingApi;

import in.ubee.api.ads.geofencing.GeofenceDispatcher;
import in.ubee.api.ads.notification.NotificationAdManager;
import in.ubee.api.location.LocationError;
import in.ubee.api.location.LocationService;
import in.ubee.api.location.listeners.LocationListener;
import in.ubee.api.models.Location;
import in.ubee.private_.LocationReceiver;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sdkserver.SdkServer;

/**
 * What the SDK tests share: the stand-in server the SDK is pointed at, the SDK's statics as in a new process,
 * an app holding the location permissions, and Android's part: running the loopers and LocationService.
 */
public class SdkRule extends ExternalResource {
    public SdkServer server;
    public Application app;
    private final boolean init;
    private ServiceController<LocationService> service;
    private int startId;

    public SdkRule() {
        this(false);
    }

    private SdkRule(boolean init) {
        this.init = init;
    }

    /** Also calls {@link #initWithAdsKey} before each test, as the ads tests' app does at its start. */
    public static SdkRule initialized() {
        return new SdkRule(true);
    }

    @Override
    protected void before() throws Throwable {
        server = SdkServer.start();
        ApiEnvironment.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        resetStatics();
        if (init) {
            initWithAdsKey();
        }
    }

    /** Ubee.init with ads credentials ("app-key"), then the main looper runs for a while. */
    public void initWithAdsKey() {
        UbeeOptions options = UbeeOptions.newInstance(app);
        options.setAdsKey("app-key", "app-secret");
        Ubee.init(app, options);
        // A device has been up for a while: AdView waits 30 s after the previous request (boot counts as one).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The SDK and the Play services stand-in keep their state in statics, which outlive one test's application. */
    private void resetStatics() throws Exception {
        setField(UbeeInitializer.class, null, "initialized", false);
        for (Class<?> type : new Class<?>[] {LocationReceiver.class, NotificationAdManager.class, GeofenceDispatcher.class}) {
            setField(type, null, "instance", null);
        }
        for (Ubee2.Module module : Ubee2.Module.values()) {
            setField(Ubee2.Module.class, module, "enabled", true);
            setField(Ubee2.Module.class, module, "done", new AtomicBoolean(false));
        }
        Services.setCustomProvider(app, null);
        setField(GeofencingApi.class, null, "position", null);
        Field fences = GeofencingApi.class.getDeclaredField("fences");
        fences.setAccessible(true);
        ((List<?>) fences.get(null)).clear();
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The Wi-Fi access points the device sees from now on. */
    public void seeAccessPoints(String... bssids) {
        List<ScanResult> results = new ArrayList<ScanResult>();
        for (String bssid : bssids) {
            ScanResult result = new ScanResult();
            result.BSSID = bssid;
            result.SSID = "net";
            result.level = -50;
            result.frequency = 2412;
            results.add(result);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
    }

    /** How many requests the server saw that start with the given "METHOD /path?query". */
    public int count(String prefix) {
        int count = 0;
        for (String request : server.requests()) {
            count += request.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper, 20 ms of its clock a turn, until the condition holds (listeners hear back there). */
    public void waitFor(String what, Callable<Boolean> done) throws Exception {
        until(what, done, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        });
    }

    /** Rounds of {@link #round} until the condition holds. */
    public void runUntil(String what, long stepMs, Callable<Boolean> done) throws Exception {
        until(what, done, () -> round(stepMs));
    }

    private interface Step {
        void run() throws Exception;
    }

    private void until(String what, Callable<Boolean> done, Step step) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what + ", server saw " + server.requests(), System.currentTimeMillis() < deadline);
            step.run();
        }
    }

    /**
     * Starts the location services the app asked for (as Android does: a new instance after stopSelf) and lets
     * them and every looper work, moving the clock on by stepMs before anything reaches the main looper, so a
     * scan never arrives in the millisecond it was requested.
     */
    public void round(long stepMs) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!LocationService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null || isServiceStopped()) {
                if (service != null) {
                    service.destroy();
                }
                service = Robolectric.buildService(LocationService.class, intent).create();
            }
            // Called directly: the controller's startCommand also idles the main looper.
            service.get().onStartCommand(intent, 0, ++startId);
        }
        idleBackgroundLoopers();
        ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs));
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            idleBackgroundLoopers();
        }
        Thread.sleep(5);
    }

    public boolean isServiceStopped() {
        return service != null && shadowOf(service.get()).isStoppedBySelf();
    }

    private static void idleBackgroundLoopers() throws InterruptedException {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper == Looper.getMainLooper() || !looper.getThread().isAlive()) {
                continue;
            }
            try {
                shadowOf(looper).idle();
            } catch (IllegalStateException e) {
                // The SDK's threads quit one another (a stopping tracker ends its helpers): this one may have quit
                // since the list was taken; Robolectric then unlists it.
                for (int i = 0; i < 100 && ShadowLooper.getAllLoopers().contains(looper); i++) {
                    Thread.sleep(10);
                }
                if (ShadowLooper.getAllLoopers().contains(looper)) {
                    throw e;
                }
            }
        }
    }

    /** A LocationListener that keeps what it hears and whether that was off the main thread. */
    public static class Recorder implements LocationListener {
        public final List<Location> locations = new CopyOnWriteArrayList<Location>();
        public final List<LocationError> errors = new CopyOnWriteArrayList<LocationError>();
        public boolean offMainThread;

        @Override
        public void onLocationReceived(Location location) {
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            locations.add(location);
        }

        @Override
        public void onLocationError(LocationError error) {
            offMainThread |= Looper.myLooper() != Looper.getMainLooper();
            errors.add(error);
        }
    }
}
