/*
 * Starts Ubee as an app would, through start, which sets the access points the device sees and the
 * ads secret. It then asks for locations and records what arrives in the rule's Recorder. The
 * tests cover a single request answered once, a refused secret and missing credentials both
 * reaching onLocationError, maps updates that stop after removeMapsLocationUpdates, and smart
 * tracking that gives indoor fixes. Several tests also check that the Recorder's offMainThread
 * flag stays false.
 */
package in.ubee.api.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import in.ubee.api.SdkRule;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.models.Location;
import in.ubee.private_.Accuracy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The location jobs of Ubee, run like an app after Ubee.init against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {
    @Rule
    public final SdkRule sdk = new SdkRule();
    /**
     * A fresh Recorder for each test, because JUnit creates a new test instance for every test
     * method.
     */
    private final SdkRule.Recorder listener = new SdkRule.Recorder();

    @Test
    public void requestLocationDeliversTheServerPositionOnce() throws Exception {
        start("demo-secret", "66:77:88:99:aa:01", "66:77:88:99:aa:02", "02:00:00:00:00:99");
        Ubee.requestLocation(sdk.app, listener);
        sdk.runUntil("a location", 100, () -> !listener.locations.isEmpty());

        // Equal signals: the middle of the two known access points; the unknown one is ignored.
        Location location = listener.locations.get(0);
        assertEquals(-23.55010, location.getLatitude(), 1e-6);
        assertEquals(-46.63390, location.getLongitude(), 1e-6);
        assertTrue(sdk.server.requests().contains("POST /location"));
        // Waiting for the service to stop before counting shows that no further location arrives
        // after the first.
        sdk.runUntil("the service stopped", 1000, sdk::isServiceStopped);
        assertEquals(1, listener.locations.size());
        assertTrue(listener.errors.isEmpty());
        assertTrue(!listener.offMainThread);
    }

    @Test
    public void refusedSecretReachesOnLocationError() throws Exception {
        start("unknown-secret", "66:77:88:99:aa:01");
        Ubee.requestLocation(sdk.app, listener);
        sdk.runUntil("an error", 100, () -> !listener.errors.isEmpty());

        assertEquals(LocationError.UNAUTHORIZED, listener.errors.get(0));
        assertTrue(listener.locations.isEmpty());
        assertTrue(!listener.offMainThread);
    }

    @Test
    public void withoutCredentialsTheServiceAnswersOnLocationError() throws Exception {
        start(null);
        Ubee.requestLocation(sdk.app, listener);
        sdk.runUntil("an error", 100, () -> !listener.errors.isEmpty());

        assertEquals(LocationError.UNAVAILABLE, listener.errors.get(0));
        // Without credentials no request reaches the server at all, so the error comes from the
        // SDK itself.
        assertTrue(sdk.server.requests().isEmpty());
    }

    @Test
    public void mapsLocationUpdatesRunUntilRemoved() throws Exception {
        start("demo-secret", "00:11:22:33:44:01");
        Ubee.requestMapsLocationUpdates(sdk.app, listener);
        sdk.runUntil("two locations", 1000, () -> listener.locations.size() >= 2);

        Location location = listener.locations.get(0);
        assertTrue(location.hasMapPosition());
        assertEquals("r1", location.getVenue());
        assertEquals(0, location.getFloor());

        Ubee.removeMapsLocationUpdates(sdk.app, listener);
        sdk.runUntil("the service stopped", 1000, sdk::isServiceStopped);
        // The delivered and request counts are taken once the service has stopped; thirty more
        // rounds of 1000 must change neither, which shows the updates really ended.
        int delivered = listener.locations.size();
        int posts = sdk.server.requests().size();
        for (int i = 0; i < 30; i++) {
            sdk.round(1000);
        }
        assertEquals(delivered, listener.locations.size());
        assertEquals(posts, sdk.server.requests().size());
        assertTrue(listener.errors.isEmpty());
    }

    @Test
    public void smartTrackingDeliversIndoorFixes() throws Exception {
        start("demo-secret", "00:11:22:33:44:01");
        // Registering SMART_TRACKING through LocationIntents before the requests selects that
        // accuracy; the second requestLocation must then bring a second fix with a map position.
        LocationIntents.registerLocation(sdk.app, Accuracy.SMART_TRACKING, null);
        Ubee.requestLocation(sdk.app, listener);
        sdk.runUntil("a location", 1000, () -> listener.locations.size() == 1);
        Ubee.requestLocation(sdk.app, listener);
        sdk.runUntil("a second location", 1000, () -> listener.locations.size() == 2);

        assertTrue(listener.locations.get(1).hasMapPosition());
        assertTrue(listener.errors.isEmpty());
    }

    /** Ubee.init with the given ads secret (none: no credentials) while the device sees the given access points. */
    private void start(String secret, String... bssids) throws Exception {
        sdk.seeAccessPoints(bssids);
        UbeeOptions options = UbeeOptions.newInstance(sdk.app);
        // With a null secret no ads key is set at all, which is the no-credentials case that the
        // UNAVAILABLE test relies on.
        if (secret != null)
            options.setAdsKey("demo-key", secret);
        Ubee.init(sdk.app, options);
        // Called with 0 right after init, so pending startup work gets a turn before the test
        // issues its request.
        sdk.round(0);
    }
}
