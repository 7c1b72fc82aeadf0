package in.ubee.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import in.ubee.api.communication.listeners.RetailMapImageRequestListener;
import in.ubee.api.communication.listeners.RetailMapsRequestListener;
import in.ubee.api.exception.UbeeException;
import in.ubee.api.location.LocationError;
import in.ubee.api.location.LocationService;
import in.ubee.api.location.listeners.LocationListener;
import in.ubee.api.models.Location;
import in.ubee.models.Floor;
import in.ubee.models.RetailMap;
import in.ubee.private_.LocationReceiver;
import in.ubee.private_.SvgNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/** The maps jobs of Ubee as an app with maps credentials runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbeeMapsTest {

    private static final String IMAGE = "GET /retails/r1/maps/r1-f0/image";

    private SdkServer server;
    private Application app;
    private ServiceController<LocationService> service;
    private int startId;
    private final AtomicReference<Object> outcome = new AtomicReference<Object>();

    static class Recorder implements LocationListener {
        final List<Location> locations = new CopyOnWriteArrayList<Location>();

        @Override
        public void onLocationReceived(Location location) {
            locations.add(location);
        }

        @Override
        public void onLocationError(LocationError error) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        ApiEnvironment.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The SDK keeps its state in statics, which outlive one test's application.
        setField(UbeeInitializer.class, null, "initialized", false);
        setField(LocationReceiver.class, null, "instance", null);
        Services.setCustomProvider(app, null);
        for (Ubee2.Module module : Ubee2.Module.values()) {
            setField(Ubee2.Module.class, module, "enabled", true);
            setField(Ubee2.Module.class, module, "done", new AtomicBoolean(false));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestMapsReturnsTheRetailsFloorMaps() throws Exception {
        start();
        Ubee.requestMaps(app, "r1", new RetailMapsRequestListener() {
            @Override public void onRequestFinished(List<RetailMap> result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        });
        runUntil(100, () -> outcome.get() != null);

        @SuppressWarnings("unchecked")
        List<RetailMap> maps = (List<RetailMap>) outcome.get();
        assertEquals(2, maps.size());
        assertEquals("r1-f0", maps.get(0).getId());
        assertEquals("r1-f1", RetailMap.getRetailMapByFloor(maps, 1).getId());
    }

    @Test
    public void mapsNeedTheMapsCredentials() throws Exception {
        startWithAdsKey();
        Ubee.requestMaps(app, "r1", new RetailMapsRequestListener() {
            @Override public void onRequestFinished(List<RetailMap> result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        });
        runUntil(100, () -> outcome.get() != null);

        assertTrue(outcome.get() instanceof UbeeException);
        assertFalse(server.requests().toString().contains("/maps"));
    }

    @Test
    public void requestMapImageIsCachedUnlessForced() throws Exception {
        start();
        Floor floor = mapImage(true);
        mapImage(true);
        assertEquals(1, Collections.frequency(server.requests(), IMAGE));
        mapImage(false);
        assertEquals(2, Collections.frequency(server.requests(), IMAGE));

        int openAreas = 0, regions = 0;
        for (SvgNode node : floor.getSvg().getChildren()) {
            openAreas += node.isOpenArea() ? 1 : 0;
            regions += node.isRegion() ? 1 : 0;
        }
        assertEquals(1, openAreas);
        assertEquals(4, regions);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapsLocationFollowsStepsOnWalkableArea() throws Exception {
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(rotation);
        shadowOf(sensors).addSensor(stepDetector);
        // The only access point seen puts the server's fix at x 100, y 150 on floor 0 of r1.
        start("00:11:22:33:44:01");

        final Recorder first = new Recorder();
        Ubee.requestMapsLocation(app, first);
        runUntil(100, () -> !first.locations.isEmpty());
        Location start = first.locations.get(0);
        assertTrue(start.hasMapPosition());
        assertEquals("r1", start.getVenue());
        assertEquals(100, start.getX(), 1);
        assertEquals(150, start.getY(), 1);
        assertTrue(server.requests().contains(IMAGE));

        // Facing east: the compass azimuth is east minus the local declination. Four steps of about a meter.
        double azimuth = Math.toRadians(90 - new GeomagneticField((float) start.getLatitude(), (float) start.getLongitude(), 0,
                System.currentTimeMillis()).getDeclination());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[] {0, 0, (float) Math.sin(-azimuth / 2), (float) Math.cos(-azimuth / 2)}).build());
        // A slow walk (8 s a step) also outlives the scanner's 30 s cache, so the next request scans again.
        for (int i = 0; i < 4; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepDetector, new float[] {1}).build());
            round(8000);
        }

        // The server still answers x 100; the filter keeps the walked distance.
        final Recorder second = new Recorder();
        Ubee.requestMapsLocation(app, second);
        runUntil(100, () -> !second.locations.isEmpty());
        Location walked = second.locations.get(0);
        assertEquals(0, walked.getFloor());
        assertTrue("x " + walked.getX(), walked.getX() > 140 && walked.getX() < 380);
        // Still in the corridor (y 100..200), the map's open area.
        assertTrue("y " + walked.getY(), walked.getY() > 100 && walked.getY() < 200);
    }

    private Floor mapImage(boolean cache) throws Exception {
        outcome.set(null);
        Ubee.requestMapImage(app, "r1", "r1-f0", cache, new RetailMapImageRequestListener() {
            @Override public void onRequestFinished(Floor result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        });
        runUntil(100, () -> outcome.get() != null);
        return (Floor) outcome.get();
    }

    /** Ubee.init with ads credentials only: the SDK then speaks to the server with those. */
    private void startWithAdsKey() throws Exception {
        UbeeOptions options = UbeeOptions.newInstance(app);
        options.setAdsKey("ads-key", "demo-secret");
        init(options);
    }

    /** Ubee.init with maps credentials only while the device sees the given access points. */
    private void start(String... bssids) throws Exception {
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
        UbeeOptions options = UbeeOptions.newInstance(app);
        options.setMapsKey("maps-key", "demo-secret");
        init(options);
    }

    private void init(UbeeOptions options) throws Exception {
        Ubee.init(app, options);
        runUntil(0, () -> Services.getCustomProvider(app) != null);
    }

    private void runUntil(long stepMs, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            round(stepMs);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the services the app asked for, lets every looper work and moves the clock on. */
    private void round(long stepMs) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!LocationService.class.getName().equals(intent.getComponent().getClassName()))
                continue;
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null)
                    service.destroy();
                service = Robolectric.buildService(LocationService.class, intent).create();
            }
            // Called directly: the controller's startCommand also idles the main looper, which could
            // answer a scan in the same millisecond the request set its timeout in.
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
