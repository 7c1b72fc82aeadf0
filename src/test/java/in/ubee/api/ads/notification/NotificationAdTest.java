/*
 * Runs the notification-ad flow end to end: each test places the device with
 * GeofencingApi.moveDevice and the access points it sees, starts Ubee with the ads key through
 * init, and then watches the fence ids registered with GeofencingApi, the requests counted by the
 * rule's server and the notifications posted to NotificationManager. Enabling stores the request
 * in NotificationPrefs and fetches fences once. Moving into a fence posts a notification whose tap
 * opens AdActivity, and leaving the fetched area fetches again. Two tests reach inside the SDK,
 * one through reflection on GeofenceRegistrar and one through GeofenceResponse and GeofenceUtils
 * directly.
 */
package in.ubee.api.ads.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.GeofencingApi;

import in.ubee.api.SdkRule;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.geofencing.GeofenceResponse;
import in.ubee.api.ads.geofencing.GeofenceUtils;
import in.ubee.api.ads.geofencing.SimpleGeofence;
import in.ubee.api.models.LocationFix;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Notification ads as an app gets them: Ubee.init with the device seeing known Wi-Fi access points,
 * fences fetched around that fix and registered with (the stand-in of) Play services, then the
 * device walking into a fence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationAdTest {
    /**
     * The fence ids the fetch around the setUp position must register; tests check both that all
     * are present and the total size, so an extra fence fails them.
     */
    private static final List<String> SERVED = Arrays.asList("push-paulista", "push-ibirapuera", "boundary");

    @Rule
    public final SdkRule sdk = new SdkRule();

    @Before
    public void setUp() {
        // Runs before any test's init, so the first fix and the first fence fetch happen at this
        // position.
        GeofencingApi.moveDevice(sdk.app, -23.5501, -46.6339);
        // The device is about 2.5 km from Av. Paulista, and sees two access points the location server places there.
        sdk.seeAccessPoints("66:77:88:99:aa:01", "66:77:88:99:aa:02");
    }

    @Test
    public void enablingStoresTheRequestAndRegistersTheFencesServedAroundTheFix() throws Exception {
        init();
        assertFalse(Ubee.isNotificationAdEnabled(sdk.app));
        assertTrue(GeofencingApi.registeredIds().isEmpty());

        NotificationAdRequest request = new NotificationAdRequest();
        request.setNotificationIconResourceId(android.R.drawable.star_on);
        request.setSoundEnabled(true);
        request.setVibrationEnabled(true);
        // Denied before setNotificationAdRequest, because the request is checked against the
        // permission when it is stored.
        shadowOf(sdk.app).denyPermissions(Manifest.permission.VIBRATE);
        Ubee.setNotificationAdRequest(sdk.app, request);
        // Without the VIBRATE permission vibration is switched off, in the request too.
        assertFalse(request.isVibrationEnabled());
        assertEquals(android.R.drawable.star_on, NotificationPrefs.getResourceId(sdk.app));
        assertTrue(NotificationPrefs.isSoundEnabled(sdk.app));
        assertFalse(NotificationPrefs.isVibrationEnabled(sdk.app));

        Ubee.setNotificationAdEnabled(sdk.app, true);
        assertTrue(Ubee.isNotificationAdEnabled(sdk.app));
        // Fences appear only after the fetch and the registration have finished, so the test waits
        // for them instead of asserting at once.
        sdk.runUntil("fences registered", 1000, () -> GeofencingApi.registeredIds().containsAll(SERVED));
        // Only the notification fences near the fix: not the crowdsourcing one, not the one in Rio.
        assertEquals(SERVED.size(), GeofencingApi.registeredIds().size());
        // Exactly one fetch is expected, with the app id taken from the key that init passes to
        // setAdsKey.
        assertEquals(1, sdk.count("POST /ads/geofences?app_id=demo-key"));

        Ubee.setNotificationAdEnabled(sdk.app, false);
        assertFalse(Ubee.isNotificationAdEnabled(sdk.app));
        sdk.runUntil("fences removed", 1000, () -> GeofencingApi.registeredIds().isEmpty());
    }

    @Test
    public void enterIntoAServedFencePostsTheAdAndItsTapOpensIt() throws Exception {
        // Set before init, so starting Ubee finds notification ads already enabled and fetches
        // fences without a call to setNotificationAdEnabled.
        NotificationPrefs.setEnabled(sdk.app, true);   // as stored by an earlier run of the app
        // A browser is installed, so the ad's URL can be opened and only its icon is loaded.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // The activity and its intent filter make an ACTION_VIEW intent for an http URL resolve to
        // this browser; the single GET /images/mall.png checked below confirms that only the icon
        // is loaded.
        shadowOf(sdk.app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(sdk.app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        init();
        sdk.runUntil("fences registered", 1000, () -> GeofencingApi.registeredIds().containsAll(SERVED));
        NotificationManager manager = (NotificationManager) sdk.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // The new position is inside one of the served fences, and entering it is what posts the
        // ad.
        GeofencingApi.moveDevice(sdk.app, -23.5614, -46.6559);
        // The notification is looked up by the id 8233, the one the ad is expected to be posted
        // under.
        sdk.runUntil("notification", 1000, () -> shadowOf(manager).getNotification(8233) != null);

        Notification notification = shadowOf(manager).getNotification(8233);
        assertEquals("Central Mall", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today only: 20% off in every store", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Today only: 20% off in every store", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNotNull(notification.getLargeIcon());
        // This test stores no NotificationAdRequest, and the small icon expected is the platform's
        // default app icon.
        assertEquals(android.R.drawable.sym_def_app_icon, notification.getSmallIcon().getResId());
        assertEquals(1, sdk.count("POST /ads/view"));
        assertEquals(1, sdk.count("GET /images/mall.png"));
        sdk.runUntil("impression", 1000, () -> sdk.count("GET /ads/register?ad=notification-1") == 1);

        notification.contentIntent.send();
        // Idling the main looper after the send lets any work the tap posted run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(sdk.app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        // Building the activity from the captured intent is what the click request waited for on
        // the next line depends on.
        Robolectric.buildActivity(AdActivity.class, started).setup();
        sdk.runUntil("click", 1000, () -> sdk.count("POST /ads/click") == 1);
    }

    @Test
    public void leavingTheFetchedAreaFetchesTheFencesAgain() throws Exception {
        NotificationPrefs.setEnabled(sdk.app, true);
        init();
        sdk.runUntil("fences registered", 1000, () -> GeofencingApi.registeredIds().containsAll(SERVED));
        // The count is taken only after the location service has stopped from the first round, so
        // a count of 1 covers that whole round.
        sdk.runUntil("location service stopped", 1000, sdk::isServiceStopped);
        assertEquals(1, sdk.count("POST /ads/geofences"));

        // About 8 km away: outside the boundary fence of the first answer.
        GeofencingApi.moveDevice(sdk.app, -23.6200, -46.6500);
        // Reaching exactly 2 shows that the move outside the boundary fence caused one new fetch.
        sdk.runUntil("second fetch", 1000, () -> sdk.count("POST /ads/geofences") == 2);
    }

    @Test
    public void enablingNeedsFineLocationAndDisablingNeedsNoPermission() throws Exception {
        init();
        // Coarse location alone passes the first check, but the fences need the fine one.
        shadowOf(sdk.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Ubee.setNotificationAdEnabled(sdk.app, true);
        assertFalse(Ubee.isNotificationAdEnabled(sdk.app));

        shadowOf(sdk.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Ubee.setNotificationAdEnabled(sdk.app, true);
        sdk.runUntil("fences registered", 1000, () -> GeofencingApi.registeredIds().containsAll(SERVED));

        // Both location permissions are denied here, yet disabling must still turn notification
        // ads off and remove the fences.
        shadowOf(sdk.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Ubee.setNotificationAdEnabled(sdk.app, false);
        assertFalse(Ubee.isNotificationAdEnabled(sdk.app));
        sdk.runUntil("fences removed", 1000, () -> GeofencingApi.registeredIds().isEmpty());
    }

    @Test
    public void fenceRegistrarDisconnectsAlsoWhenItAddsNothing() throws Exception {
        // GeofenceRegistrar is reached by name and its members are made accessible, because the
        // test calls its constructor, startRemoval and connect directly and reads its
        // googleApiClient field.
        Class<?> type = Class.forName("in.ubee.api.ads.geofencing.GeofenceRegistrar");
        Constructor<?> create = type.getDeclaredConstructor(Context.class, List.class);
        Field client = type.getDeclaredField("googleApiClient");
        Method removal = type.getMethod("startRemoval");
        Method connect = type.getMethod("connect");
        AccessibleObject.setAccessible(new AccessibleObject[] {create, client, removal, connect}, true);
        // Removal only; an empty list; no list, so registering throws.
        Object[] registrars = {create.newInstance(sdk.app, null), create.newInstance(sdk.app, Collections.emptyList()),
                create.newInstance(sdk.app, null)};
        removal.invoke(registrars[0]);
        connect.invoke(registrars[1]);
        connect.invoke(registrars[2]);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, every client must be disconnected, whichever way its registrar's run
        // ended: in removal, in adding nothing, or in the exception from a null list.
        for (Object registrar : registrars) {
            assertFalse(((GoogleApiClient) client.get(registrar)).isConnected());
        }
    }

    @Test
    public void nextPollWaitsTheSmallestIntervalThatIsSet() throws Exception {
        // A fence template whose id and one extra field are filled in by String.format: fence a
        // sets poll_interval to 45, and fence b sets sleep_interval to 60.
        String fence = "{\"request_id\":\"%s\",\"type\":1,\"latitude\":0,\"longitude\":0,\"radius\":100,%s}";
        List<SimpleGeofence> fences = GeofenceResponse.parse(new JSONObject("{\"geofences\":["
                + String.format(fence, "a", "\"poll_interval\":45") + ","
                + String.format(fence, "b", "\"sleep_interval\":60") + "]}")).getGeofences();
        LocationFix fix = new LocationFix(new JSONObject("{\"latitude\":0,\"longitude\":0}"));
        // Both fences sit at the fix, and the smaller of the two intervals, 45, comes back as
        // 45000, so the intervals are read as seconds and the delay is returned in milliseconds.
        assertEquals(45000, GeofenceUtils.getMinDelay(fences, fix));
    }

    /**
     * Starts Ubee with the ads key and secret, then calls sdk.round(100) before returning, so
     * startup work has run before the test checks anything.
     */
    private void init() throws Exception {
        UbeeOptions options = UbeeOptions.newInstance(sdk.app);
        options.setAdsKey("demo-key", "demo-secret");
        Ubee.init(sdk.app, options);
        sdk.round(100);
    }
}
