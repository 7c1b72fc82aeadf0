/*
 * Builds the PendingIntents that point at this receiver and dispatches what arrives through them.
 * Both intents use request code 0 and the same component, and differ only in action. That makes
 * them two distinct PendingIntents, and each call rebuilds an equal one with FLAG_UPDATE_CURRENT.
 */
package in.ubee.api.ads.geofencing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.gms.location.GeofencingEvent;

/**
 * Receives the geofence transitions Play services sends through the base intent, and the poll
 * alarms, and hands both to the GeofenceDispatcher.
 */
public final class GeofenceAlarms extends BroadcastReceiver {
    static final String ACTION_GEOFENCE_EVENT = "in.ubee.api.GEOFENCE_EVENT";
    static final String ACTION_POLL = "in.ubee.api.GEOFENCE_POLL";

    /** Play services adds the event extras to this intent, so it must stay mutable (Android 12+). */
    public static PendingIntent getBaseIntent(Context context) {
        return broadcast(context, ACTION_GEOFENCE_EVENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
    }

    static void schedulePoll(Context context, long delayMs) {
        // ELAPSED_REALTIME does not wake the device, so a poll due during sleep runs at the next
        // wake. Setting an alarm with an equal PendingIntent replaces the pending one, so at most
        // one poll is ever scheduled.
        alarmManager(context).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, pollIntent(context));
    }

    static void cancelPoll(Context context) {
        // AlarmManager matches alarms by an equal PendingIntent, which is why the same action,
        // class and request code are rebuilt here.
        alarmManager(context).cancel(pollIntent(context));
    }

    private static PendingIntent pollIntent(Context context) {
        // The poll intent only needs its action, so it can be immutable; FLAG_IMMUTABLE exists
        // from Android 6.
        return broadcast(context, ACTION_POLL, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    private static PendingIntent broadcast(Context context, String action, int flags) {
        Intent intent = new Intent(context, GeofenceAlarms.class).setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | flags);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_GEOFENCE_EVENT.equals(intent.getAction())) {
            // GeofencingEvent reads the transition and the triggering fences from the extras Play
            // services added to the base intent.
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            GeofenceDispatcher.onGeofenceEvent(context, event.getGeofenceTransition(), event.getTriggeringGeofences());
        } else if (ACTION_POLL.equals(intent.getAction())) {
            GeofenceDispatcher.poll(context);
        }
    }
}
