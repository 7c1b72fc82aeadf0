package in.ubee.private_;

import android.util.Log;

/**
 * Log thresholds, as android.util.Log priorities: logLevel for the local log (AdLog),
 * remoteLogLevel for what AdErrorLogger queues for upload.
 */
public final class LogSettings {
    public static int logLevel = Log.INFO;
    public static int remoteLogLevel = Log.ERROR;

    private LogSettings() {
    }
}
