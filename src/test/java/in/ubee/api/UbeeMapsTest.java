/*
 * Tests the maps side of the SDK: lists of floor maps, cached floor images and indoor positions.
 * Each test first initializes the SDK with start or startWithAdsKey, then makes one request and
 * waits on sdk for the answer. The listener callbacks write either the result or the UbeeException
 * into the shared outcome reference, and the waits poll it until it is non-null. The walking test
 * registers rotation and step sensors before init, sends sensor events, moves time on with
 * sdk.round, and checks that the filtered position stays in the map's corridor.
 */
package in.ubee.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import in.ubee.api.communication.listeners.RetailMapImageRequestListener;
import in.ubee.api.communication.listeners.RetailMapsRequestListener;
import in.ubee.api.exception.UbeeException;
import in.ubee.api.models.Location;
import in.ubee.models.Floor;
import in.ubee.models.RetailMap;
import in.ubee.private_.SvgNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The maps jobs of Ubee as an app with maps credentials runs them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbeeMapsTest {

    /**
     * Request line for the r1-f0 floor image, counted in the server's request log to tell a cached
     * answer from a new download.
     */
    private static final String IMAGE = "GET /retails/r1/maps/r1-f0/image";

    @Rule
    public final SdkRule sdk = new SdkRule();
    /**
     * Holds the last answer from any listener, either the result or the UbeeException; null means
     * that no answer has arrived yet.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<Object>();

    @Test
    public void requestMapsReturnsTheRetailsFloorMaps() throws Exception {
        start();
        Ubee.requestMaps(sdk.app, "r1", maps());
        sdk.runUntil("the answer", 100, () -> outcome.get() != null);

        @SuppressWarnings("unchecked")
        List<RetailMap> maps = (List<RetailMap>) outcome.get();
        assertEquals(2, maps.size());
        assertEquals("r1-f0", maps.get(0).getId());
        // getRetailMapByFloor looks a map up by its floor number, so floor 1 must give the second
        // id even though the lookup does not use the list index.
        assertEquals("r1-f1", RetailMap.getRetailMapByFloor(maps, 1).getId());
    }

    @Test
    public void mapsNeedTheMapsCredentials() throws Exception {
        // With only the ads key set, the maps credentials that requestMaps needs are absent.
        startWithAdsKey();
        Ubee.requestMaps(sdk.app, "r1", maps());
        sdk.runUntil("the answer", 100, () -> outcome.get() != null);

        assertTrue(outcome.get() instanceof UbeeException);
        // The call fails with a UbeeException, and no request path containing /maps reaches the
        // server, so the credential check runs before any network call.
        assertFalse(sdk.server.requests().toString().contains("/maps"));
    }

    @Test
    public void requestMapImageIsCachedUnlessForced() throws Exception {
        start();
        // Two cached requests make one download; the third, with cache false, forces a second, so
        // the count goes from 1 to 2.
        Floor floor = mapImage(true);
        mapImage(true);
        assertEquals(1, Collections.frequency(sdk.server.requests(), IMAGE));
        mapImage(false);
        assertEquals(2, Collections.frequency(sdk.server.requests(), IMAGE));

        // Only the direct children of the parsed SVG are counted: one open-area node and four
        // region nodes.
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
        // Both sensors are added to the shadow SensorManager before init, so they are already
        // registered when the SDK starts its location service.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        SensorManager sensors = (SensorManager) sdk.app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(rotation);
        shadowOf(sensors).addSensor(stepDetector);
        // The only access point seen puts the server's fix at x 100, y 150 on floor 0 of r1.
        start("00:11:22:33:44:01");

        final SdkRule.Recorder first = new SdkRule.Recorder();
        Ubee.requestMapsLocation(sdk.app, first);
        sdk.runUntil("the first location", 100, () -> !first.locations.isEmpty());
        Location start = first.locations.get(0);
        assertTrue(start.hasMapPosition());
        assertEquals("r1", start.getVenue());
        assertEquals(100, start.getX(), 1);
        assertEquals(150, start.getY(), 1);
        // A position on the map needs the floor image, so the first location request must also
        // have fetched it.
        assertTrue(sdk.server.requests().contains(IMAGE));

        // Facing east: the compass azimuth is east minus the local declination. Four steps of about a meter.
        double azimuth = Math.toRadians(90 - new GeomagneticField((float) start.getLatitude(), (float) start.getLongitude(), 0,
                System.currentTimeMillis()).getDeclination());
        // A unit quaternion (x, y, z, w) for a turn about the vertical axis alone is (0, 0,
        // sin(a/2), cos(a/2)). The angle is negated because a positive turn about z is
        // counterclockwise while azimuth counts clockwise from north. For an azimuth of pi/2, z is
        // about -0.707 and w about 0.707.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[] {0, 0, (float) Math.sin(-azimuth / 2), (float) Math.cos(-azimuth / 2)}).build());
        // A slow walk (8 s a step) also outlives the scanner's 30 s cache, so the next request scans again.
        for (int i = 0; i < 4; i++) {
            // Each step-detector event with value 1 is one step, and each round moves the clock on
            // 8000 ms, so four steps span 32 s.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepDetector, new float[] {1}).build());
            sdk.round(8000);
        }

        // The server still answers x 100; the filter keeps the walked distance.
        final SdkRule.Recorder second = new SdkRule.Recorder();
        Ubee.requestMapsLocation(sdk.app, second);
        sdk.runUntil("the walked location", 100, () -> !second.locations.isEmpty());
        Location walked = second.locations.get(0);
        assertEquals(0, walked.getFloor());
        // Four steps of about a meter east from x 100 must land between 140 and 380. The wide band
        // checks the direction and rough size of the move, not an exact distance.
        assertTrue("x " + walked.getX(), walked.getX() > 140 && walked.getX() < 380);
        // Still in the corridor (y 100..200), the map's open area.
        assertTrue("y " + walked.getY(), walked.getY() > 100 && walked.getY() < 200);
    }

    /**
     * Listener that stores either outcome of requestMaps in the shared reference.
     */
    private RetailMapsRequestListener maps() {
        return new RetailMapsRequestListener() {
            @Override public void onRequestFinished(List<RetailMap> result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        };
    }

    /**
     * Clears outcome first, so the wait below sees this call's answer and not the one before it.
     */
    private Floor mapImage(boolean cache) throws Exception {
        outcome.set(null);
        Ubee.requestMapImage(sdk.app, "r1", "r1-f0", cache, new RetailMapImageRequestListener() {
            @Override public void onRequestFinished(Floor result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        });
        sdk.runUntil("the answer", 100, () -> outcome.get() != null);
        return (Floor) outcome.get();
    }

    /** Ubee.init with ads credentials only: the SDK then speaks to the server with those. */
    private void startWithAdsKey() throws Exception {
        UbeeOptions options = UbeeOptions.newInstance(sdk.app);
        options.setAdsKey("ads-key", "demo-secret");
        init(options);
    }

    /** Ubee.init with maps credentials only while the device sees the given access points. */
    private void start(String... bssids) throws Exception {
        // The access points are set before init, so the SDK sees them from its first scan.
        sdk.seeAccessPoints(bssids);
        UbeeOptions options = UbeeOptions.newInstance(sdk.app);
        options.setMapsKey("maps-key", "demo-secret");
        init(options);
    }

    private void init(UbeeOptions options) throws Exception {
        Ubee.init(sdk.app, options);
        // Requests go out only once Services reports a custom provider for the app, which keeps
        // them from racing the SDK's startup.
        sdk.runUntil("the location service", 0, () -> Services.getCustomProvider(sdk.app) != null);
    }
}
