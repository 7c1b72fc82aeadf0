/*
 * Holds a snapshot of the device's locale, manufacturer with model, and SDK level. fromDevice
 * builds it from the running device, save writes it to private preferences, and getSavedProfile
 * reads it back. The package-private fields are read directly by other classes in the package,
 * such as ProfileMessage.
 */
package in.ubee.api.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import in.ubee.private_.LocaleUtils;
import in.ubee.private_.PrefsApplier;

import java.util.Locale;

/**
 * What the SDK knows of the device's user, saved by the USER_DATA module and sent with ad
 * requests.
 */
public final class UserProfile {
    private static final String PREFS_NAME = "in.ubee.api.profile.UserProfile";

    final String locale;
    final String model;
    final int osVersion;

    UserProfile(String locale, String model, int osVersion) {
        this.locale = locale;
        this.model = model;
        this.osVersion = osVersion;
    }

    static UserProfile fromDevice() {
        // Manufacturer and model are joined with one space, so manufacturer "M" and model "X" give
        // "M X".
        return new UserProfile(LocaleUtils.format(Locale.getDefault()), Build.MANUFACTURER + " " + Build.MODEL, Build.VERSION.SDK_INT);
    }

    /** The saved profile, or null before the USER_DATA module saved one. */
    public static UserProfile getSavedProfile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The locale key alone stands for the whole profile, because save writes all three keys in
        // one edit; if the os key were missing, it would read as 0.
        if (!prefs.contains("locale")) {
            return null;
        }
        return new UserProfile(prefs.getString("locale", null), prefs.getString("model", null), prefs.getInt("os", 0));
    }

    void save(Context context) {
        PrefsApplier.apply(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("locale", locale).putString("model", model).putInt("os", osVersion));
    }

    @Override
    public String toString() {
        return "UserProfile [locale=" + locale + ", model=" + model + ", os=" + osVersion + "]";
    }
}
