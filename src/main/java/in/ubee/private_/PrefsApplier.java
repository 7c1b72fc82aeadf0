package in.ubee.private_;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Finishes a preferences edit: asynchronous apply() where the platform has it, commit() before.
 */
public final class PrefsApplier {
    private PrefsApplier() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
