package in.ubee.api.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.ubee.api.ads.notification.NotificationAdManager;

/** Receives the tap on a notification ad (declare it in the manifest with the action below). */
public class AdReceiver extends BroadcastReceiver {
    static final String ACTION_NOTIFICATION_CLICKED = "in.ubee.api.NOTIFICATION_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            NotificationAdManager.handleNotificationClick(context, intent);
        }
    }
}
