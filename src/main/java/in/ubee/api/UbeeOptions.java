package in.ubee.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import in.ubee.api.profile.DeviceProfile;
import in.ubee.private_.AdValidator;
import in.ubee.private_.PrefsApplier;

/**
 * Editors are finished through PrefsApplier.apply rather than commit() at the call site, which the
 * lint check for uncommitted edits would otherwise flag.
 */
@SuppressLint("CommitPrefEdits")
public final class UbeeOptions {

    /**
     * These strings are the stored preference keys, exact spelling included. Changing any of them
     * makes previously saved values unreachable.
     */
    private static final String PREFS_ADS_KEY = "in.ubee.api.UbeeOptios#ADS_KEY";
    private static final String PREFS_ADS_SECRET = "in.ubee.api.UbeeOptios#ADS_SECRET";
    private static final String PREFS_CACHE_SIZE = "in.ubee.api.UbeeOptios#CACHE_SIZE";
    private static final String PREFS_DEVELOPMENT_ENABLED = "in.ubee.api.UbeeOptios#DEVELOPMENT";
    private static final String PREFS_LOGS_ENABLED = "in.ubee.api.UbeeOptios#LOGS_ENABLED";
    private static final String PREFS_MAPS_KEY = "in.ubee.api.UbeeOptios#MAPS_KEY";
    private static final String PREFS_MAPS_SECRET = "in.ubee.api.UbeeOptios#MAPS_SECRET";
    private static final String PREFS_NAME = "in.ubee.api.UbeeOptions";

    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB). This value is returned when no cache size has
     * been stored.
     */
    private static final long CACHE_SIZE_DEFAULT = 1024L * 1024L * 10L;

    /**
     * Only getInstance and newInstance assign this field, and both are synchronized on the class.
     */
    private static UbeeOptions sInstance;

    private final Context mContext;

    private UbeeOptions(Context context, boolean resetOld) {
        // The singleton keeps the application context, so it never holds the caller's Activity.
        mContext = context.getApplicationContext();
        // When resetOld is set, every stored option, keys and secrets included, is wiped before
        // the instance is returned.
        if (resetOld) {
            final SharedPreferences preferences = getPrefs();
            final Editor editor = preferences.edit();
            editor.clear();
            PrefsApplier.apply(editor);
        }
    }

    /**
     * Gets the instance of the Ubee's global configurator. This object holds
     * the ads and maps credentials and the global configuration.
     *
     * @param context   Any context
     */
    public synchronized static UbeeOptions getInstance(final Context context) {
        if (sInstance == null) {
            // The context matters only on first creation; later calls ignore it and return the
            // same instance.
            sInstance = new UbeeOptions(context, false);
        }
        return sInstance;
    }

    /* Private method to access shared preferences */
    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Generates a new instance of the Ubee's global configurator. This resets
     * the existing values.
     *
     * @param context   Any context
     */
    public synchronized static UbeeOptions newInstance(final Context context) {
        // This always replaces the instance and clears storage. An older instance still reads the
        // same preferences file, so it sees the cleared values too.
        sInstance = new UbeeOptions(context, true);
        return sInstance;
    }

    /**
     * Clears all existing data synchronously.
     */
    public boolean clear() {
        final Editor editor = getPrefs().edit();
        // Unlike the setters, this writes synchronously and returns false if the clear was not
        // persisted.
        return editor.clear().commit();
    }

    /**
     * Gets ads key currently set.
     * <p>To set it see {@link #setAdsKey(String, String)}
     */
    String getAdsKey() {
        final SharedPreferences preferences = getPrefs();
        // Returns null until setAdsKey has stored a value; the maps and secret getters behave the
        // same way.
        return preferences.getString(PREFS_ADS_KEY, null);
    }

    /**
     * Gets ads secret currently set
     * <p>To set it see {@link #setAdsKey(String, String)}
     */
    String getAdsSecret() {
        final SharedPreferences preferences = getPrefs();
        return preferences.getString(PREFS_ADS_SECRET, null);
    }

    /**
     * Gets the current cache size set.
     * <p>To set it see {@link #setCacheSize(long)}
     */
    long getCacheSize() {
        final SharedPreferences preferences = getPrefs();
        return preferences.getLong(PREFS_CACHE_SIZE, CACHE_SIZE_DEFAULT);
    }

    /**
     * Gets maps key currently set.
     * <p>To set it see {@link #setMapsKey(String, String)}
     */
    String getMapsKey() {
        final SharedPreferences preferences = getPrefs();
        return preferences.getString(PREFS_MAPS_KEY, null);
    }

    /**
     * Gets maps secret currently set
     * <p>To set it see {@link #setMapsKey(String, String)}
     */
    String getMapsSecret() {
        final SharedPreferences preferences = getPrefs();
        return preferences.getString(PREFS_MAPS_SECRET, null);
    }

    /**
     * Checks if development environment is currently enabled.
     * <p>To set it see {@link #setDevelopmentEnvironment(boolean)}
     * <p>Note that development environment does not enables or
     * disables log messages.
     */
    public boolean isDevelopmentEnvironment() {
        final SharedPreferences preferences = getPrefs();
        return preferences.getBoolean(PREFS_DEVELOPMENT_ENABLED, false);
    }

    /**
     * Gets current log state (enabled or disabled).
     * <p>To set it see {@link #setLogEnabled(boolean)}
     */
    public boolean isLogEnabled() {
        final SharedPreferences preferences = getPrefs();
        // Logs default to enabled, while the development environment defaults to disabled.
        return preferences.getBoolean(PREFS_LOGS_ENABLED, true);
    }

    /**
     * Sets the key and secret for the ads module.
     *
     * @param adsKey       The key (public identification) for ads resources
     * @param adsSecret    The secret (private) for ads resources
     */
    public void setAdsKey(final String adsKey, final String adsSecret) {
        final SharedPreferences preferences = getPrefs();
        final Editor editor = preferences.edit();
        editor.putString(PREFS_ADS_KEY, adsKey);
        editor.putString(PREFS_ADS_SECRET, adsSecret);
        PrefsApplier.apply(editor);
    }

    /**
     * Sets the cache size.
     *
     * @param sizeBytes    Size in bytes
     */
    void setCacheSize(final long sizeBytes) {
        // Nothing checks the value, so zero or a negative size is stored as given.
        final SharedPreferences preferences = getPrefs();
        final Editor editor = preferences.edit();
        editor.putLong(PREFS_CACHE_SIZE, sizeBytes);
        PrefsApplier.apply(editor);
    }

    /**
     * Enables the development environment when this device is in the given list.
     *
     *  @param deviceIdList    Ids of the devices that need to access the development environment.
     */
    public void setDevelopmentDevices(final String... deviceIdList) {
        final boolean enabled;

        final String myMd5Id = DeviceProfile.getDeviceId(mContext);
        if (!AdValidator.isValid(myMd5Id)) {
            return;
        }

        // Both a null list and a list without this device's id store false, so any call that does
        // not match turns the development environment off.
        if (deviceIdList == null) {
           enabled = false;
        } else {
            boolean found = false;
            for (final String id : deviceIdList) {
                if (myMd5Id.equals(id)) {
                    found = true;
                    break;
                }
            }
            enabled = found;
        }

        final SharedPreferences preferences = getPrefs();
        final Editor editor = preferences.edit();
        editor.putBoolean(PREFS_DEVELOPMENT_ENABLED, enabled);
        PrefsApplier.apply(editor);
    }

    /**
     * Enables the SDK to work on non productive environment.
     *
     *  @param enabled    <code>true</code> to enable development environment or
     *                      <code>false</code> to disable it
     * @deprecated Use <code>setDevelopmentDevices(String... deviceIdList)</code> instead.
     */
    @Deprecated public void setDevelopmentEnvironment(final boolean enabled) {
        // This writes the same flag as setDevelopmentDevices, so whichever of the two runs last
        // decides the stored value.
        final SharedPreferences preferences = getPrefs();
        final Editor editor = preferences.edit();
        editor.putBoolean(PREFS_DEVELOPMENT_ENABLED, enabled);
        PrefsApplier.apply(editor);
    }

    /**
     * Enables or disables the log of SDK.
     *  @param enabled    <code>true</code> to show the log of SDK or
     *                  <code>false</code> to hide it
     */
    public void setLogEnabled(final boolean enabled) {
        final SharedPreferences preferences = getPrefs();
        final Editor editor = preferences.edit();
        editor.putBoolean(PREFS_LOGS_ENABLED, enabled);
        PrefsApplier.apply(editor);
    }

    /**
     * Sets the key and secret for the maps module.
     *
     * @param mapsKey       The key (public identification) for maps resources
     * @param mapsSecret    The secret (private) for maps resources
     */
    public void setMapsKey(final String mapsKey, final String mapsSecret) {
        final SharedPreferences preferences = getPrefs();
        final Editor editor = preferences.edit();
        editor.putString(PREFS_MAPS_KEY, mapsKey);
        editor.putString(PREFS_MAPS_SECRET, mapsSecret);
        PrefsApplier.apply(editor);
    }
}
