package in.ubee.models.util;

import android.content.Context;
import android.content.SharedPreferences;

import in.ubee.private_.PrefsApplier;

/**
 * The SDK version the stored models were written with (e.g. 11008 = 1.10.8).
 */
public final class SdkVersion {
    private static final String PREFS_NAME = "in.ubee.models.util.SdkVersion";
    private static int previous;

    private SdkVersion() {
    }

    /** Records the running version; remembers the one stored before it. */
    public static synchronized void register(Context context, int version) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        previous = prefs.getInt("version", version);
        PrefsApplier.apply(prefs.edit().putInt("version", version));
    }

    /** Whether the stored models come from another SDK version than the running one. */
    public static synchronized boolean hasChanged(Context context) {
        return previous != context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("version", previous);
    }
}
