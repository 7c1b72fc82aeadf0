/*
 * Gives the SDK's five logging calls, which all share one tag and the single gate in print. The
 * info and log methods write at the same INFO priority.
 */
package in.ubee.private_;

import android.util.Log;

import in.ubee.api.Ubee2;

/**
 * The SDK's log. Messages go to android.util.Log only while Ubee2.isLogEnabled() and at or above
 * LogSettings.logLevel.
 */
public final class AdLog {
    private static final String TAG = "Ubee";

    private AdLog() {
    }

    public static void debug(String message) {
        print(Log.DEBUG, message);
    }

    public static void info(String message) {
        print(Log.INFO, message);
    }

    public static void log(String message) {
        print(Log.INFO, message);
    }

    public static void warn(String message) {
        print(Log.WARN, message);
    }

    public static void error(String message) {
        print(Log.ERROR, message);
    }

    private static void print(int priority, String message) {
        if (Ubee2.isLogEnabled() && priority >= LogSettings.logLevel) {
            // String.valueOf turns a null message into the text "null", so a null never reaches
            // Log.println.
            Log.println(priority, TAG, String.valueOf(message));
        }
    }
}
