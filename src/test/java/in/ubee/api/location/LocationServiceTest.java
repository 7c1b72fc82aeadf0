package in.ubee.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import in.ubee.api.ApiEnvironment;
import in.ubee.api.Ubee;
import in.ubee.api.Ubee2;
import in.ubee.api.UbeeInitializer;
import in.ubee.api.UbeeOptions;
import in.ubee.api.location.listeners.LocationListener;
import in.ubee.api.models.Location;
import in.ubee.private_.LocationReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** The location jobs of Ubee, run like an app after Ubee.init against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {

    private SdkServer server;
    private Application app;
    private ServiceController<LocationService> service;
    private int startId;
    private final Recorder listener = new Recorder();

    static class Recorder implements LocationListener {
        final List<Location> locations = new CopyOnWriteArrayList<>();
        final List<LocationError> errors = new CopyOnWriteArrayList<>();
        boolean offMainThread;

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

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        ApiEnvironment.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        resetSdk();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        resetSdk();
    }

    /** The SDK keeps its state in statics, which outlive one test's application. */
    private static void resetSdk() throws Exception {
        setField(UbeeInitializer.class, null, "initialized", false);
        setField(LocationReceiver.class, null, "instance", null);
        for (Ubee2.Module module : Ubee2.Module.values()) {
            setField(Ubee2.Module.class, module, "enabled", true);
            setField(Ubee2.Module.class, module, "done", new AtomicBoolean(false));
        }
    }

    @Test
    public void requestLocationDeliversTheServerPositionOnce() throws Exception {
        start("demo-secret", "66:77:88:99:aa:01", "66:77:88:99:aa:02", "02:00:00:00:00:99");
        Ubee.requestLocation(app, listener);
        runUntil(100, () -> !listener.locations.isEmpty());

        // Equal signals: the middle of the two known access points; the unknown one is ignored.
        Location location = listener.locations.get(0);
        assertEquals(-23.55010, location.getLatitude(), 1e-6);
        assertEquals(-46.63390, location.getLongitude(), 1e-6);
        assertTrue(server.requests().contains("POST /location"));
        runUntil(1000, this::stopped);
        assertEquals(1, listener.locations.size());
        assertTrue(listener.errors.isEmpty());
        assertTrue(!listener.offMainThread);
    }

    @Test
    public void refusedSecretReachesOnLocationError() throws Exception {
        start("unknown-secret", "66:77:88:99:aa:01");
        Ubee.requestLocation(app, listener);
        runUntil(100, () -> !listener.errors.isEmpty());

        assertEquals(LocationError.UNAUTHORIZED, listener.errors.get(0));
        assertTrue(listener.locations.isEmpty());
        assertTrue(!listener.offMainThread);
    }

    @Test
    public void withoutCredentialsTheServiceAnswersOnLocationError() throws Exception {
        start(null);
        Ubee.requestLocation(app, listener);
        runUntil(100, () -> !listener.errors.isEmpty());

        assertEquals(LocationError.UNAVAILABLE, listener.errors.get(0));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void mapsLocationUpdatesRunUntilRemoved() throws Exception {
        start("demo-secret", "00:11:22:33:44:01");
        Ubee.requestMapsLocationUpdates(app, listener);
        runUntil(1000, () -> listener.locations.size() >= 2);

        Location location = listener.locations.get(0);
        assertTrue(location.hasMapPosition());
        assertEquals("r1", location.getVenue());
        assertEquals(0, location.getFloor());

        Ubee.removeMapsLocationUpdates(app, listener);
        runUntil(1000, this::stopped);
        int delivered = listener.locations.size();
        int posts = server.requests().size();
        for (int i = 0; i < 30; i++) {
            round(1000);
        }
        assertEquals(delivered, listener.locations.size());
        assertEquals(posts, server.requests().size());
        assertTrue(listener.errors.isEmpty());
    }

    /** Ubee.init with the given ads secret (none: no credentials) while the device sees the given access points. */
    private void start(String secret, String... bssids) throws Exception {
        List<ScanResult> results = new ArrayList<>();
        for (String bssid : bssids) {
            ScanResult result = new ScanResult();
            result.BSSID = bssid;
            result.SSID = "net";
            result.level = -50;
            result.frequency = 2412;
            results.add(result);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        UbeeOptions options = UbeeOptions.newInstance(app);
        if (secret != null)
            options.setAdsKey("demo-key", secret);
        Ubee.init(app, options);
        round(0);
    }

    private boolean stopped() {
        return service != null && shadowOf(service.get()).isStoppedBySelf();
    }

    private void runUntil(long stepMs, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            round(stepMs);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Starts the services the app asked for (as Android would: a new instance after stopSelf) and
     * lets them work, then moves the clock on by stepMs before anything reaches the main looper, so
     * a scan never arrives in the same millisecond it was requested.
     */
    private void round(long stepMs) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!LocationService.class.getName().equals(intent.getComponent().getClassName()))
                continue;
            if (service == null || stopped()) {
                if (service != null)
                    service.destroy();
                service = Robolectric.buildService(LocationService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        idleBackgroundLoopers();
        ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs));
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            idleBackgroundLoopers();
        }
        Thread.sleep(5);
    }

    private static void idleBackgroundLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive())
                shadowOf(looper).idle();
        }
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
