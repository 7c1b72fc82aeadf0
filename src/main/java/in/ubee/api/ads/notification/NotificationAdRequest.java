package in.ubee.api.ads.notification;

/**
 * How notification ads look and sound: the small icon shown in the status bar, and whether the
 * notification plays the default sound and vibrates. Apply it with Ubee.setNotificationAdRequest.
 */
public class NotificationAdRequest {
    private int notificationIconResourceId = android.R.drawable.sym_def_app_icon;
    private boolean soundEnabled;
    private boolean vibrationEnabled;

    public int getNotificationIconResourceId() {
        return notificationIconResourceId;
    }

    public void setNotificationIconResourceId(int notificationIconResourceId) {
        this.notificationIconResourceId = notificationIconResourceId;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /** Needs the VIBRATE permission; without it configuring switches vibration off. */
    public boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }
}
