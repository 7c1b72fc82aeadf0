/*
 * Static checks used before the SDK works: the Android release, whether a credential provider has
 * both value and secret, the context and ads module for a request, and granted permissions. The
 * two credential flags are written only by setCredentialsPresent and read by validate() and
 * hasNoCredentials. Until that setter runs, both flags hold their default of false, so validate()
 * logs both credentials as missing.
 */
package in.ubee.private_;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import in.ubee.api.Services;
import in.ubee.api.Ubee2.Module;
import in.ubee.api.models.PrimaryStore;

/**
 * Checks of device, credentials and permissions made before the SDK does any work.
 */
public final class AdValidator {
    /**
     * Volatile so that flags written by one thread are seen by threads that check them later.
     */
    private static volatile boolean mapsCredentials;
    private static volatile boolean adsCredentials;

    private AdValidator() {
    }

    /** Whether this Android version is supported (Ice Cream Sandwich or later). */
    public static boolean isSdkVersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isValidProvider(PrimaryStore provider) {
        // A null provider, an empty value or an empty secret gives false. isRegistered applies
        // this test to the stored primary provider.
        return provider != null && !ValueUtils.isEmpty(provider.getValue()) && !ValueUtils.isEmpty(provider.getSecret());
    }

    public static boolean isValid(String deviceId) {
        return !ValueUtils.isEmpty(deviceId);
    }

    /**
     * The context argument is not read; only the two flags are stored.
     */
    public static void setCredentialsPresent(Context context, boolean mapsPresent, boolean adsPresent) {
        mapsCredentials = mapsPresent;
        adsCredentials = adsPresent;
    }

    /** Logs which credentials are missing. */
    public static void validate() {
        if (!adsCredentials) {
            AdLog.warn("Ads key not set: ads are disabled. Call UbeeOptions.setAdsKey before Ubee.init");
        }
        if (!mapsCredentials) {
            AdLog.info("Maps key not set: maps are disabled");
        }
    }

    /**
     * The context is not read. The result is true only when neither credential flag is set.
     */
    public static boolean hasNoCredentials(Context context) {
        return !mapsCredentials && !adsCredentials;
    }

    /** Throws when the provider is missing or has no key or secret. */
    public static void validate(IdProvider provider) throws RequestException {
        // The same test as isValidProvider on an IdProvider, but it throws instead of returning
        // false.
        if (provider == null || ValueUtils.isEmpty(provider.getValue()) || ValueUtils.isEmpty(provider.getSecret())) {
            throw new RequestException("Missing credentials: call Ubee.init with your key and secret");
        }
    }

    public static void validateContext(Context context) throws RequestException {
        if (context == null) {
            throw new RequestException("Missing context: call Ubee.init first");
        }
    }

    /**
     * The checks run in order: context, then ads module, then stored credentials. The first one
     * that fails throws its own RequestException, so the context is non-null before it is passed
     * to getPrimaryProvider.
     */
    public static void validateAdRequest(Context context) throws RequestException {
        validateContext(context);
        if (!Module.ADS.isAvailable()) {
            throw new RequestException("Ads are not available: check your log for initialization errors");
        }
        validate(Services.getPrimaryProvider(context));
    }

    public static boolean isRegistered(Context context) {
        return isValidProvider(Services.getPrimaryProvider(context));
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission grants when either the calling process or this app holds
        // the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasVibratePermission(Context context) {
        return hasPermission(context, Manifest.permission.VIBRATE);
    }

    /** Whether the app holds a location permission; logs the missing permission otherwise. */
    public static boolean isLocationAllowed(Context context) {
        if (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        // Reached only when both fine and coarse location are denied, yet the message names only
        // the fine permission.
        AdLog.error("Missing required permission " + Manifest.permission.ACCESS_FINE_LOCATION);
        return false;
    }

    public static void logMethodCall(String method) {
        AdLog.debug(method + " called");
    }
}
