/*
 * Static accessors for the notification settings, all kept in one private SharedPreferences file:
 * the enabled flag, the small icon resource id, the sound and vibration flags and the last
 * received timestamp. Writes use apply(), so the in-memory values change at once while the disk
 * write happens asynchronously.
 */
package in.ubee.api.ads.notification;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationPrefs {
    static int getResourceId(Context context) {
        // Falls back to the platform's default app icon until configure stores a resource id.
        return getPrefs(context).getInt("in.ubee.api.notification.resource_id", android.R.drawable.sym_def_app_icon);
    }

    static void setResourceId(Context context, int resourceId) {
        getPrefs(context).edit().putInt("in.ubee.api.notification.resource_id", resourceId).apply();
    }

    static void setLastReceivedTimestamp(Context context, long timestamp) {
        getPrefs(context).edit().putLong("in.ubee.api.notification.last_received_timestamp", timestamp).apply();
    }

    public static void setEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("notification_enabled", enabled).apply();
    }

    static void setSoundEnabled(Context context, boolean soundEnabled) {
        getPrefs(context).edit().putBoolean("in.ubee.api.notification.sound_enabled", soundEnabled).apply();
    }


    static boolean isEnabled(Context context) {
        // Notifications count as off until setEnabled stores true.
        return getPrefs(context).getBoolean("notification_enabled", false);
    }

    static void setVibrationEnabled(Context context, boolean vibrationEnabled) {
        getPrefs(context).edit().putBoolean("in.ubee.api.notification.vibration_enabled", vibrationEnabled).apply();
    }

    static boolean isSoundEnabled(Context context) {
        // Sound and vibration are off by default, until configure stores them.
        return getPrefs(context).getBoolean("in.ubee.api.notification.sound_enabled", false);
    }

    static boolean isVibrationEnabled(Context context) {
        return getPrefs(context).getBoolean("in.ubee.api.notification.vibration_enabled", false);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("in.ubee.api.notification.NotificationConfig", Context.MODE_PRIVATE);
    }

}
