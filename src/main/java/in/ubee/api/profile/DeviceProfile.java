/*
 * Derives device identifiers from Settings.Secure.ANDROID_ID. When that setting is null or empty,
 * it falls back to a random UUID kept in private preferences, so the fallback stays the same
 * across calls. getDeviceId hashes the id to MD5 hex, and getMadId returns it unhashed after a
 * null-context check. canHandleUrl asks the package manager whether any activity resolves a view
 * intent for the URL.
 */
package in.ubee.api.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import in.ubee.private_.PrefsApplier;
import in.ubee.private_.RequestException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Identifiers of this device.
 */
public final class DeviceProfile {
    private static final String PREFS_NAME = "in.ubee.api.profile.DeviceProfile";

    private DeviceProfile() {
    }

    /** MD5 (upper-case hex) of the device's id: what UbeeOptions.setDevelopmentDevices takes. */
    public static String getDeviceId(Context context) {
        try {
            StringBuilder hex = new StringBuilder();
            // The id is encoded as UTF-8 before hashing, and the 16-byte digest becomes 32 hex
            // characters, two per byte.
            for (byte b : MessageDigest.getInstance("MD5").digest(androidId(context).getBytes("UTF-8"))) {
                // %02X pads each byte to two digits and prints negative bytes as unsigned, so 10
                // gives "0A" and -1 gives "FF".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Callers receive null here instead of an exception.
            return null;
        }
    }

    /** The advertising id of this device. */
    public static String getMadId(Context context) throws RequestException {
        if (context == null) {
            throw new RequestException("Missing context for the advertising id");
        }
        return androidId(context);
    }

    /** Whether an installed app can open the URL. */
    public static boolean canHandleUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Settings.Secure.ANDROID_ID, or a random id kept in preferences where there is none. */
    private static synchronized String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A UUID stored by an earlier call is reused, so the hashed id from getDeviceId stays
        // stable on devices without ANDROID_ID.
        id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PrefsApplier.apply(prefs.edit().putString("id", id));
        }
        return id;
    }
}
