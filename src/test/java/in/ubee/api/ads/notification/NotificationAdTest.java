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
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.android.gms.location.GeofencingApi;

import in.ubee.api.ApiEnvironment;
import in.ubee.api.Ubee;
import in.ubee.api.Ubee2;
import in.ubee.api.UbeeInitializer;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.geofencing.GeofenceDispatcher;
import in.ubee.api.location.LocationService;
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import sdkserver.SdkServer;

/**
 * Notification ads as an app gets them: Ubee.init with the device seeing known Wi-Fi access points,
 * fences fetched around that fix and registered with (the stand-in of) Play services, then the
 * device walking into a fence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationAdTest {
    private static final List<String> SERVED = Arrays.asList("push-paulista", "push-ibirapuera", "boundary");

    private SdkServer server;
    private Application app;
    private ServiceController<LocationService> service;
    private int startId;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        ApiEnvironment.setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The SDK and the Play services stand-in keep their state in statics, which outlive one test's application.
        setField(UbeeInitializer.class, null, "initialized", false);
        for (Class<?> type : new Class<?>[] {LocationReceiver.class, NotificationAdManager.class, GeofenceDispatcher.class}) {
            setField(type, null, "instance", null);
        }
        for (Ubee2.Module module : Ubee2.Module.values()) {
            setField(Ubee2.Module.class, module, "enabled", true);
            setField(Ubee2.Module.class, module, "done", new AtomicBoolean(false));
        }
        setField(GeofencingApi.class, null, "position", null);
        Field fences = GeofencingApi.class.getDeclaredField("fences");
        fences.setAccessible(true);
        ((List<?>) fences.get(null)).clear();
        GeofencingApi.moveDevice(app, -23.5501, -46.6339);
        // The device is about 2.5 km from Av. Paulista, and sees two access points the location server places there.
        List<ScanResult> results = new ArrayList<>();
        for (String bssid : new String[] {"66:77:88:99:aa:01", "66:77:88:99:aa:02"}) {
            ScanResult result = new ScanResult();
            result.BSSID = bssid;
            result.SSID = "net";
            result.level = -50;
            result.frequency = 2412;
            results.add(result);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void enablingStoresTheRequestAndRegistersTheFencesServedAroundTheFix() throws Exception {
        init();
        assertFalse(Ubee.isNotificationAdEnabled(app));
        assertTrue(GeofencingApi.registeredIds().isEmpty());

        NotificationAdRequest request = new NotificationAdRequest();
        request.setNotificationIconResourceId(android.R.drawable.star_on);
        request.setSoundEnabled(true);
        request.setVibrationEnabled(true);
        shadowOf(app).denyPermissions(Manifest.permission.VIBRATE);
        Ubee.setNotificationAdRequest(app, request);
        // Without the VIBRATE permission vibration is switched off, in the request too.
        assertFalse(request.isVibrationEnabled());
        assertEquals(android.R.drawable.star_on, NotificationPrefs.getResourceId(app));
        assertTrue(NotificationPrefs.isSoundEnabled(app));
        assertFalse(NotificationPrefs.isVibrationEnabled(app));

        Ubee.setNotificationAdEnabled(app, true);
        assertTrue(Ubee.isNotificationAdEnabled(app));
        runUntil("fences registered", () -> GeofencingApi.registeredIds().containsAll(SERVED));
        // Only the notification fences near the fix: not the crowdsourcing one, not the one in Rio.
        assertEquals(SERVED.size(), GeofencingApi.registeredIds().size());
        assertEquals(1, count("POST /ads/geofences?app_id=demo-key"));

        Ubee.setNotificationAdEnabled(app, false);
        assertFalse(Ubee.isNotificationAdEnabled(app));
        runUntil("fences removed", () -> GeofencingApi.registeredIds().isEmpty());
    }

    @Test
    public void enterIntoAServedFencePostsTheAdAndItsTapOpensIt() throws Exception {
        NotificationPrefs.setEnabled(app, true);   // as stored by an earlier run of the app
        // A browser is installed, so the ad's URL can be opened and only its icon is loaded.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        init();
        runUntil("fences registered", () -> GeofencingApi.registeredIds().containsAll(SERVED));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        GeofencingApi.moveDevice(app, -23.5614, -46.6559);
        runUntil("notification", () -> shadowOf(manager).getNotification(8233) != null);

        Notification notification = shadowOf(manager).getNotification(8233);
        assertEquals("Central Mall", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today only: 20% off in every store", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Today only: 20% off in every store", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNotNull(notification.getLargeIcon());
        assertEquals(android.R.drawable.sym_def_app_icon, notification.getSmallIcon().getResId());
        assertEquals(1, count("POST /ads/view"));
        assertEquals(1, count("GET /images/mall.png"));
        runUntil("impression", () -> count("GET /ads/register?ad=notification-1") == 1);

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, started).setup();
        runUntil("click", () -> count("POST /ads/click") == 1);
    }

    @Test
    public void leavingTheFetchedAreaFetchesTheFencesAgain() throws Exception {
        NotificationPrefs.setEnabled(app, true);
        init();
        runUntil("fences registered", () -> GeofencingApi.registeredIds().containsAll(SERVED));
        runUntil("location service stopped", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(1, count("POST /ads/geofences"));

        // About 8 km away: outside the boundary fence of the first answer.
        GeofencingApi.moveDevice(app, -23.6200, -46.6500);
        runUntil("second fetch", () -> count("POST /ads/geofences") == 2);
    }

    private void init() throws Exception {
        UbeeOptions options = UbeeOptions.newInstance(app);
        options.setAdsKey("demo-key", "demo-secret");
        Ubee.init(app, options);
        round(100);
    }

    private int count(String prefix) {
        int count = 0;
        for (String request : server.requests()) {
            count += request.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    private void runUntil(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what + ", server saw " + server.requests(), System.currentTimeMillis() < deadline);
            round(1000);
        }
    }

    /** Runs the location services the SDK started (as Android would) and the loopers, moving the clock on by stepMs. */
    private void round(long stepMs) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!LocationService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                service = Robolectric.buildService(LocationService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        idleBackgroundLoopers();
        // The clock moves on before anything reaches the main looper, so a scan never arrives in the millisecond it was requested.
        ShadowSystemClock.advanceBy(Duration.ofMillis(stepMs));
        for (int pass = 0; pass < 3; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            idleBackgroundLoopers();
        }
        Thread.sleep(5);
    }

    private static void idleBackgroundLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
    }

    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
