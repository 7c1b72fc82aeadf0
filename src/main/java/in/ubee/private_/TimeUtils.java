package in.ubee.private_;

import android.os.SystemClock;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Whether interval ms have passed since start, both on the elapsedRealtime clock. */
    public static boolean hasElapsed(long start, long interval) {
        return SystemClock.elapsedRealtime() - start >= interval;
    }
}
