/*
 * Turns geofence events into system notifications that carry ads. A single instance, bound to the
 * application context, is added to the geofence dispatcher when setEnabled(true) passes its checks
 * and removed when notifications are disabled. The enabled flag lives in NotificationPrefs and is
 * checked again on each event and before showing. A matching event takes a throttle slot and runs
 * a notification load task; on content ready the notification is posted and an impression
 * registered. Tapping it broadcasts the serialized ad, which handleNotificationClick reads back to
 * open the click target.
 */
package in.ubee.api.ads.notification;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.google.android.gms.location.Geofence;

import in.ubee.api.UbeeInitializer;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdReceiver;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.core.AdClickTarget;
import in.ubee.api.ads.core.AdManager;
import in.ubee.api.ads.geofencing.GeofenceDispatcher;
import in.ubee.api.ads.geofencing.GeofencingListener;
import in.ubee.api.ads.geofencing.SimpleGeofence;
import in.ubee.api.Ubee2.Module;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.NotificationAd;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdLog;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.LogTag;
import in.ubee.private_.MainThread;
import in.ubee.private_.RequestThrottle;
import in.ubee.private_.ValueUtils;

import java.util.ArrayList;

public final class NotificationAdManager implements GeofencingListener {
    static final String TAG = LogTag.forClass(NotificationAdManager.class);
    private static NotificationAdManager instance;
    private final Context appContext;
    /**
     * Gates notification requests: requestNotification skips while tryAcquire fails, and each
     * outcome of a started request releases it. setEnabled(true) replaces it with a new one.
     */
    RequestThrottle throttle;

    private NotificationAdManager(Context context) {
        // Holding the application context lets the singleton outlive the Activity or Service that
        // first created it.
        this.appContext = context.getApplicationContext();
        throttle = new RequestThrottle(60000L);
    }

    /**
     * Gets the singleton instance of the NotificationAdManager
     *
     * @param context Your application context
     * @return The NotificationAdManager instance
     */
    synchronized public static NotificationAdManager getInstance(Context context) {
        // getInstance is synchronized, so concurrent first calls create one instance; the context
        // of later calls is ignored.
        if (instance == null) {
            instance = new NotificationAdManager(context);
        }
        return instance;
    }

    public static void handleNotificationClick(Context context, Intent intent) {
        try {
            AdLog.info("Notification clicked");
            // The key must match the one written in showNotification. A missing extra makes
            // getTrackingId throw, and the catch below logs that instead of passing it to the
            // caller.
            NotificationAd notificationAd = (NotificationAd) intent.getSerializableExtra("NOTIFICATION_EXTRA_NOTIFICATION_AD");
            AdClickTarget target = AdClickTarget.create(notificationAd, notificationAd.getTrackingId());
            AdActivity.startActivityToManageAdClick(context, notificationAd, target);
        } catch (Throwable throwable) {
            AdErrorLogger.log(TAG, throwable, Module.ADS, true);
        }
    }

    public static void configure(Context context, NotificationAdRequest request) {
        // Both argument checks run outside the try, so their outcome reaches the caller; failures
        // after them are logged and swallowed.
        ValueUtils.checkNotNull(context, "Context");
        ValueUtils.checkNotNull(request, "Notification Ad Request");
        try {
            if (!AdValidator.isSdkVersionSupported()) {
                return;
            }
            // Vibration is switched off on the request object itself when the app lacks the
            // vibrate permission, so the stored flag is false in that case.
            if (request.isVibrationEnabled() && !AdValidator.hasVibratePermission(context)) {
                request.setVibrationEnabled(false);
            }
            NotificationPrefs.setResourceId(context, request.getNotificationIconResourceId());
            NotificationPrefs.setSoundEnabled(context, request.isSoundEnabled());
            NotificationPrefs.setVibrationEnabled(context, request.isVibrationEnabled());
        } catch (Throwable throwable) {
            AdErrorLogger.log(TAG, throwable, Module.ADS, true);
        }
    }

    public static void setEnabled(final Context context, final boolean enabled) {
        // The work runs through MainThread.execute and each failure is logged, so callers get no
        // result or exception; isEnabled reads the outcome afterwards.
        MainThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UbeeInitializer.initialize(context.getApplicationContext(), Module.SDK);

                    // Nothing happens when the stored state already matches the requested one.
                    // Only enabling needs the checks of canEnable; disabling is always possible.
                    boolean needsChange = NotificationPrefs.isEnabled(context) != enabled;
                    if (!needsChange || enabled && !canEnable(context)) {
                        return;
                    }
                    NotificationAdManager manager = getInstance(context);
                    if (enabled) {
                        // Fine location permission is checked here on top of canEnable; on failure
                        // the stored flag stays as it was.
                        if (!AdValidator.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            AdLog.error("Notification error: Missing required permission " + Manifest.permission.ACCESS_FINE_LOCATION);
                            return;
                        } else if (!GeofenceDispatcher.isEnabled(context)) {
                            AdLog.error("Notifications could not be enabled. GooglePlayServices geofences could not be accessed");
                            return;
                        } else {
                            AdLog.info("Enabling Notifications");
                            // A new throttle replaces the old one, so the state of the previous
                            // one no longer gates requests.
                            manager.throttle = new RequestThrottle(60000L);
                            GeofenceDispatcher.addListener(context, manager);
                            NotificationPrefs.setEnabled(context, true);
                        }
                    } else {
                        AdLog.info("Disabling notifications");
                        // Removing the listener stops further geofence callbacks to this manager;
                        // the setEnabled call below stores false.
                        GeofenceDispatcher.removeListener(context, manager);
                    }
                    NotificationPrefs.setEnabled(context, enabled);
                } catch (Throwable throwable) {
                    AdErrorLogger.log(TAG, throwable, Module.ADS);
                }
            }
        });
    }

    private void handleAd(NotificationAd ad, Bitmap icon) {
        try {
            // The timestamp is written before showNotification, so it is recorded even when that
            // method returns early because notifications are disabled or the platform version is
            // too old.
            NotificationPrefs.setLastReceivedTimestamp(appContext, System.currentTimeMillis());
            showNotification(ad, icon);
        } catch (Throwable t) {
            AdErrorLogger.log(TAG, t, Module.ADS, true);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(NotificationAd ad, Bitmap icon) {
        // Notifications may have been disabled while the request was in flight; in that case the
        // ad is dropped here.
        if (!NotificationPrefs.isEnabled(appContext)) {
            return;
        }
        // Notification.Builder needs Honeycomb; on older versions nothing is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        Intent notifyIntent = new Intent(appContext, AdReceiver.class);
        notifyIntent.setAction("in.ubee.api.NOTIFICATION_CLICKED");
        // The ad travels serialized in the intent under the key that handleNotificationClick reads
        // back.
        notifyIntent.putExtra("NOTIFICATION_EXTRA_NOTIFICATION_AD", ad);
        notifyIntent.getSerializableExtra("NOTIFICATION_EXTRA_NOTIFICATION_AD");
        // FLAG_CANCEL_CURRENT cancels an earlier pending intent with request code 0 and a matching
        // intent, so a tap delivers the newest ad's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(appContext);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(ad.getTitle());
        builder.setSmallIcon(NotificationPrefs.getResourceId(appContext));
        builder.setContentText(ad.getMessage());
        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        // Building the style on the builder attaches it, so build() yields the expanded layout
        // with the full message.
        Notification.BigTextStyle style = new Notification.BigTextStyle(builder);
        style.bigText(ad.getMessage());
        Notification notification = builder.build();
        // OR-ing into defaults adds sound or vibration without clearing other default flags.
        if (NotificationPrefs.isSoundEnabled(appContext)) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if (NotificationPrefs.isVibrationEnabled(appContext)) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed notification id means each new ad replaces the notification already shown
        // instead of stacking a new one.
        manager.notify(8233, notification);

        // The impression is registered only after the notification has been posted.
        new AdVisualizationManager(ad).register(appContext);
    }

    public static boolean isEnabled(Context context) {
        // Any failure while reading preferences is logged and reported as disabled.
        try {
            return NotificationPrefs.isEnabled(context);
        } catch (Throwable throwable) {
            AdErrorLogger.log(TAG, throwable, Module.ADS, true);
        }
        return false;
    }

    private void requestNotification() {
        try {
            // While the throttle refuses, requests are skipped, not queued; a later geofence event
            // tries again.
            if (!throttle.tryAcquire()) {
                return;
            }
            AdLog.info("Requesting notification");
            AdRequestWrapper requestWrapper = new AdRequestWrapper(AdType.NOTIFICATION, AdRequest.defaultRequest(appContext), 15);
            AdManager.execute(new NotificationAdBase(appContext, requestWrapper) {
                @Override
                public void onContentReady(NotificationAd ad, Bitmap icon, AdWebView webView) {
                    AdLog.info("NotificationAd received");
                    handleAd(ad, icon);
                    // Released after handleAd, so the slot stays held while the notification is
                    // built and posted.
                    throttle.release();
                }

                @Override
                public void onError(AdError error) {
                    AdLog.error("Notification request has failed with error: " + error);
                    throttle.release();
                }
            });
        } catch (Throwable throwable) {
            AdErrorLogger.log(TAG, throwable, Module.ADS, true);
            // Released here as well, because a throw while starting the request may leave no
            // callback to release it.
            throttle.release();
        }
    }

    static boolean canEnable(Context context) {
        // The checks run in order and stop at the first failure. Each logs its reason except the
        // location check, which returns false without a log here. Example: an unregistered app on
        // a supported SDK version fails at the second check and never reaches the module or
        // geofence checks.
        if (!AdValidator.isSdkVersionSupported()) {
            AdLog.error("Notifications could not be toggled: " + AdError.INVALID_SDK_VERSION);
            return false;
        }
        if (!AdValidator.isRegistered(context)) {
            AdLog.error("Notifications could not be enabled. You must register your application for ads before using this service");
            return false;
        }
        if (!Module.ADS.isAvailable()) {
            AdLog.error("Notifications could not be enabled: Invalid application state. Check your log for more details");
            return false;
        }
        if (!AdValidator.isLocationAllowed(context)) {
            return false;
        }
        if (!GeofenceDispatcher.isEnabled(context)) {
            AdLog.error("Notifications could not be enabled. Check your log for missing GooglePlayServices dependencies");
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "push_notification";
    }

    @Override
    public void onGeofenceTransition(int status, ArrayList<SimpleGeofence> geofences, LocationFix fix) {
        try {
            if (!isEnabled(appContext)) {
                return;
            }
            for (SimpleGeofence geofence : geofences) {
                // Only enter transitions for geofences of type 1 qualify; any other transition
                // status is ignored.
                if (status != Geofence.GEOFENCE_TRANSITION_ENTER || geofence.type != 1) {
                    continue;
                }
                if (!geofence.tag.equals("push")) {
                    continue;
                }
                // The first qualifying geofence triggers one request and ends the loop, so several
                // matches in one event still give a single request.
                requestNotification();
                return;
            }
        } catch (Throwable throwable) {
            AdErrorLogger.log(TAG, throwable, Module.ADS, true);
        }
    }

    @Override
    public void onGeofenceUpdate(ArrayList<SimpleGeofence> geofences, LocationFix fix) {
        try {
            if (!isEnabled(appContext)) {
                return;
            }
            for (SimpleGeofence geofence : geofences) {
                // Unlike transitions, updates check only the tag, not status or type; still at
                // most one request per update.
                if (!geofence.tag.equals("push")) {
                    continue;
                }
                requestNotification();
                return;
            }
        } catch (Throwable throwable) {
            AdErrorLogger.log(TAG, throwable, Module.ADS, true);
        }
    }

}
