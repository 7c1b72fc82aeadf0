/*
 * Builds the default request headers from the device's build data and default locale, returning a
 * new insertion-ordered map on each call so callers can add to it.
 */
package in.ubee.private_;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class HeaderUtils {
    private HeaderUtils() {
    }

    /** User agent and language of this device. */
    public static Map<String, String> getDefaults() {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("User-Agent", "UbeeSDK/1.10.8 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        // The language tag comes from LocaleUtils.format, so a Brazilian Portuguese default locale
        // gives "pt-BR".
        headers.put("Accept-Language", LocaleUtils.format(Locale.getDefault()));
        return headers;
    }
}
