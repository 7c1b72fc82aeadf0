package in.ubee.api;

import android.content.Context;
import android.util.Log;

import in.ubee.private_.AdValidator;
import in.ubee.private_.DebugChecks;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.LogSettings;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK-wide state: the log flag, the ready check and the ads and development environment checks.
 */
public class Ubee2 {
    /**
     * Read through isLogEnabled. It stays true until setLogEnabled is called, and the first SDK
     * setup in UbeeInitializer calls it with the options' value.
     */
    private static boolean logEnabled = true;

    /**
     * Created eagerly at class load. isInitialized delegates to it, and isReady returns true, so
     * isInitialized is true whether or not UbeeInitializer has run.
     */
    private static Ubee2 instance = new Ubee2();

    /**
     * This is a private constructor Ubee2 class
     */
    private Ubee2() {
        //nothing here
    }

    public static void setLogEnabled(boolean logEnabled) {
        Ubee2.logEnabled = logEnabled;
    }

    /**
     * Returns whether the SDK instance is ready.
     * @return always true
     */
    public static boolean isInitialized() {
        return instance.isReady();
    }

    /**
     * Returns a flag indicating whether Ads are enabled or not. Ads are enabled if {@link Services#getPrimaryProvider}
     * returns a valid provider. You can use {@link Services#setPrimaryCredentials} to set
     * the provider credentials.
     * @param context a context
     * @return Returns true if Ads are enabled.
     */
    public static boolean isAdsEnabled(Context context) {
        return AdValidator.isValidProvider(Services.getPrimaryProvider(context));
    }

    /**
     * Returns a flag indicating whether app was initialized with
     * development devices or not. The development devices are
     * set using {@link UbeeOptions#setDevelopmentDevices(String...)}.
     * @param context a context
     * @return true if app is working in development environment
     */
    public static boolean isDevelopment(Context context) {
        return UbeeOptions.getInstance(context).isDevelopmentEnvironment();
    }
    
    /**
     * This enum represents groups of functionality offered by the SDK. Developers call
     * {@link UbeeInitializer#initialize(android.content.Context, UbeeOptions, Module...)}
     * initializing only the modules they need.
     */
    public static enum Module {
    	
        /**
         * Common infrastructure of the SDK. Initializing it also initializes the other modules.
         */
        SDK,

        /**
         * This module provides access to the Ads framework of the SDK.
         */
        ADS,

        /**
         * This module provides access to Location features of the SDK.
         */
        LOCATION,

        /**
         * This module provides ads analytics.
         */
        ADS_ANALYTICS,

        /**
         * This module uploads errors that occurred during app execution.
         */
        ERROR_UPLOAD,

        /**
         * Allows access to Configurable Model infrastructure provided by the SDK.
         */
        CONFIGURABLE_MODELS,

        /**
         * This module provides access to Geofencing features of the SDK.
         */
        GEOFENCING,

        /**
         * This module provides access to user data of the SDK.
         */
        USER_DATA,

        /**
         * This module provides support for Crowdsourcing in the SDK.
         */
        CROWDSOURCING;

        /**
         * Enum constants are singletons, so done and enabled are shared by every caller for the
         * whole process. Nothing here sets them back to their initial values.
         */
        private AtomicBoolean done = new AtomicBoolean(false);

        private boolean enabled = true;
        /**
         * Returns whether this module and the SDK module are enabled and the device is supported.
         *
         * @return Returns true if the underlying functionality that the module represents is available.
         */
        public boolean isAvailable() {
            // Also requires SDK.enabled, so disabling SDK (as initialization does when no
            // credentials are present) makes every module report unavailable.
            return enabled && SDK.enabled && AdValidator.isSdkVersionSupported();
        }

        /**
         * Disables this module if it and the SDK module are enabled.
         * @return true if this call disabled the module
         */
        public boolean tryAcquire() {
            // Succeeds at most once per module. Afterwards enabled is false, so isAvailable
            // returns false for it. Acquiring SDK itself makes every module unavailable.
            if (enabled && SDK.enabled) {
                enabled = false;
                return true;
            }

            return false;
        }

        /**
         * Marks a module as done, or initialized.
         */
        public void markDone() {
            done.set(true);
        }

        /**
         * Returns a flag indicating whether this Module was initialized.
         * @return a flag indicating whether this Module was initialized
         */
        public boolean isDone() {
            return done.get();
        }

        /**
         * Marks a module as disabled
         */
        public void disable() {
            enabled = false;
        }

        @Override
        public String toString() {

            // Display names only. A constant added without a case here would make toString return
            // null.
            switch(this) {
                case SDK:
                    return "Sdk";

                case ADS:
                    return "Ads";

                case LOCATION:
                    return "Location";

                case ADS_ANALYTICS:
                    return "Ads Analytics";

                case ERROR_UPLOAD:
                    return "Error Upload";

                case CONFIGURABLE_MODELS:
                    return "Configurable Models";

                case GEOFENCING:
                    return "Geofencing";

                case USER_DATA:
                    return "UserData";

                case CROWDSOURCING:
                    return "Crowdsourcing";

                default:
                    return null;
            }
        }
    }

    public boolean isReady() {
        return true;
    }
    
    public static boolean isLogEnabled() {
        return logEnabled;
    }

    static {
        // Debug configuration by environment
        switch (3) {
            // The switch is on a constant, so only this branch runs. At class load it turns off
            // debugging, logging, tracing and debug checks, and leaves the LogSettings levels as
            // they are.
            case 3:
                DebugFlags.setDebuggingEnabled(false);
                DebugFlags.setLoggingEnabled(false);
                DebugFlags.setTracingEnabled(false);
                DebugChecks.setEnabled(false);
                break;
            case 4:
                DebugFlags.setDebuggingEnabled(true);
                DebugFlags.setLoggingEnabled(true);
                DebugFlags.setTracingEnabled(true);
                DebugChecks.setEnabled(true);
                break;
            default:
                LogSettings.logLevel = Log.VERBOSE;
                LogSettings.remoteLogLevel = Log.VERBOSE;
                DebugFlags.setDebuggingEnabled(true);
                DebugFlags.setLoggingEnabled(true);
                DebugFlags.setTracingEnabled(true);
                DebugChecks.setEnabled(true);
                break;
        }
    }
}
