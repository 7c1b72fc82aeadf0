package in.ubee.api;

import android.content.Context;
import android.os.Build;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.ads.geofencing.GeofenceDispatcher;
import in.ubee.api.ads.geofencing.GeofencingListener;
import in.ubee.api.ads.notification.NotificationAdManager;
import in.ubee.api.location.LocationIntents;
import in.ubee.api.profile.DeviceProfile;
import in.ubee.api.profile.UserDataManager;
import in.ubee.private_.AdAnalytics;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdLog;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AppContext;
import in.ubee.private_.CacheManager;
import in.ubee.private_.ConfigurableModels;
import in.ubee.private_.CrowdsourcingManager;
import in.ubee.private_.LocationReceiver;
import in.ubee.private_.LogTag;
import in.ubee.private_.MainThread;
import in.ubee.private_.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Initializes the SDK and its modules.
 */
public class UbeeInitializer {

    /**
     * Log Tag
     */
    static final String logTag = LogTag.forClass(UbeeInitializer.class);

    // Maintains the state of Ubee.init
    private static volatile boolean initialized;

    /**
     * Initializes the SDK and any modules specified. The work of each module is posted
     * through {@link MainThread}.
     *
     * @param context A {@link Context} which will be used to perform the initialization
     * @param options UbeeOptions to configure the SDK
     * @param modulesToInit varargs modules to initialize
     */
    public static void initialize(Context context, UbeeOptions options, Module... modulesToInit) {
        // Set before any module, because initModule and the posted work read AppContext.getContext().
        // With no modules given, this is all that happens.
        AppContext.setContext(context);
        for (Module module : modulesToInit) {
            initModule(context, options, module);
        }
    }

    /**
     * Initializes the SDK and any modules specified.
     * 
     * This is an auxiliary method that uses default options. 
     * For more about options see {@link UbeeOptions}. 
     *
     * @param context A {@link Context} which will be used to perform the initialization
     * @param modulesToInit varargs modules to initialize
     */
    public static void initialize(Context context, Module... modulesToInit) {
        AppContext.setContext(context);
        for (Module module : modulesToInit) {
            // Same as the overload above, but fetches the shared options for each module.
            initModule(context, UbeeOptions.getInstance(context), module);
        }
    }

    /**
     * Initialize the specified <code>Module</code> in the context <code>context</code>
     * @param context a context
     * @param options options for the <code>ubeeOptions</code>
     * @param module the module to initialize
     */
    static void initModule(final Context context, final UbeeOptions options, final Module module) {

        //If module is not available or is already done, ignore it
        if (!module.isAvailable() || module.isDone()) {
            // A module that is disabled, unsupported or already done is skipped silently. This
            // also keeps the nested requests from the SDK, ADS and GEOFENCING cases from running
            // twice.
            return;
        }
        
        try {
            //Initialize the SDK once
            if (!initialized) {
                // One-time setup. The outer check skips the lock once setup is done, and the inner
                // one stops a thread that waited on the lock from repeating it.
                synchronized (UbeeInitializer.class) {
                    if (!initialized) {

                        /* Version check, verify that current device has the minimum
                         * required Android version */
                        if(!AdValidator.isSdkVersionSupported()){
                            // Only the requesting module is disabled. initialized is still set, so
                            // later calls skip this setup, and isAvailable rejects the other
                            // modules through the same device check.
                            module.disable();
                            AdLog.warn(String.format(Locale.US, "This device SDK version is below the minimum required version. " +
                                            "Minimum: %s, Current %s", Build.VERSION_CODES.ICE_CREAM_SANDWICH,
                                    Build.VERSION.SDK_INT));
                            initialized = true;
                            return;
                        }

                        // Everything from here runs at most once per process. Later calls with
                        // different options do not change logging, cache size or credentials.
                        Ubee2.setLogEnabled(options.isLogEnabled());

                        AdLog.info("ExampleAds 1.10.8 is running");

                        //Sets cache size
                        CacheManager.getInstance(context).setCacheSize(options.getCacheSize());

                        // Set AppContext application context to be used in AdErrorLogger
                        AdErrorLogger.setContext(AppContext.getContext());

                        // Register SDK version into models
                        in.ubee.models.util.SdkVersion.register(context, 11008);

                        // Sets the provider credentials
                        Services.setSecondaryCredentials(context, options.getMapsKey(), options.getMapsSecret());
                        // Credentials are stored before validate() runs below. Presence, passed
                        // next, is judged by the keys only, so a key with an empty secret still
                        // counts as present.
                        Services.setPrimaryCredentials(context, options.getAdsKey(), options.getAdsSecret());

                        //Pass which of the Primary and Secondary credentials are present
                        AdValidator.setCredentialsPresent(context,
                                !ValueUtils.isEmpty(options.getMapsKey()),
                                !ValueUtils.isEmpty(options.getAdsKey()));

                        AdValidator.validate();

                        //If no credentials are present, disable the SDK module
                        if (AdValidator.hasNoCredentials(AppContext.getContext())) {
                            if (module == Module.ADS) {
                                AdLog.error("Error: Ad init without id or secret.  " +
                                        "You must call Ubee.init with your credentials before trying to show Ads");
                            } else {
                                AdLog.error("Error: Ubee.init called without any id or secret");
                            }
                            // Disabling SDK makes every module unavailable, but this call does not
                            // return. The work for the current module is still posted, and the
                            // nested initModule calls it makes are then skipped.
                            Module.SDK.disable();
                        }

                        // Set whether or not credentials were found, so later calls do not retry
                        // missing credentials.
                        initialized = true;
                    }
                }
            }

            //Main functionality executed after initialization of the SDK
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // Module work runs later through MainThread, so initModule returns before it
                    // happens. If it throws, the throwable is logged and markDone is skipped, so a
                    // later initModule call for this module can run it again.
                    try {
                        synchronized (module) {
                            // Re-checked under the module's lock because several calls may post
                            // work for the same module before the first marks it done. For
                            // example, ADS_ANALYTICS is requested by both SDK and ADS.
                            if (!module.isDone()) {
                                switch (module) {
                                    case LOCATION:
                                        LocationReceiver.start(AppContext.getContext());
                                        LocationIntents.sendWifiUnavailable(AppContext.getContext(), Services.getPreferredProvider(AppContext.getContext()));
                                        LocationIntents.registerPowerSaving(AppContext.getContext());
                                        break;

                                    // Requests LOCATION through initModule, so it gets the same
                                    // availability and done checks as a direct call. The listener
                                    // list may stay empty when neither notification ads nor
                                    // crowdsourcing is enabled, and the dispatcher is started
                                    // either way.
                                    case GEOFENCING:

                                        // Initializes location first
                                        initModule(AppContext.getContext(), options, Module.LOCATION);

                                        // Creates a list of geofencing listeners
                                        List<GeofencingListener> listeners = new ArrayList<GeofencingListener>();

                                        // Adds Notification Ads to the list
                                        if (NotificationAdManager.isEnabled(AppContext.getContext())) {
                                            listeners.add(NotificationAdManager.getInstance(AppContext.getContext()));
                                        }

                                        // If CrowdSourcing is enabled add to list
                                        if (CrowdsourcingManager.isEnabled(AppContext.getContext())) {
                                            listeners.add(CrowdsourcingManager.getInstance(AppContext.getContext()));
                                        }

                                        // Initialize the GeofenceDispatcher
                                        GeofenceDispatcher.start(context, listeners);
                                        break;

                                    case SDK:
                                        // This triggers many initializations
                                        initModule(AppContext.getContext(), options, Module.ERROR_UPLOAD);
                                        initModule(AppContext.getContext(), options, Module.LOCATION);
                                        initModule(AppContext.getContext(), options, Module.CROWDSOURCING);
                                        initModule(AppContext.getContext(), options, Module.CONFIGURABLE_MODELS);
                                        initModule(AppContext.getContext(), options, Module.USER_DATA);

                                        // ADS, ADS_ANALYTICS and GEOFENCING are requested only
                                        // with a valid primary provider. The other modules are
                                        // requested regardless.
                                        if (AdValidator.isValidProvider(Services.getPrimaryProvider(AppContext.getContext()))) {
                                            initModule(AppContext.getContext(), options, Module.ADS);
                                            initModule(AppContext.getContext(), options, Module.ADS_ANALYTICS);

                                            initModule(AppContext.getContext(), options, Module.GEOFENCING);
                                        }

                                        LocationReceiver.start(AppContext.getContext());
                                        break;

                                    case ADS:
                                        // The device id hint is logged only outside the
                                        // development environment.
                                        if (!options.isDevelopmentEnvironment()) {
                                            AdLog.info(String.format("To get test ads on this" +
                                                            " device, call ubeeOptions.setDevelopmentDevices(\"%s\");",
                                                    DeviceProfile.getDeviceId(AppContext.getContext())));
                                        }

                                        //This should initialize AdsAnalytics
                                        initModule(AppContext.getContext(), options, Module.ADS_ANALYTICS);
                                        break;

                                    case ADS_ANALYTICS:
                                        AdAnalytics.initialize(AppContext.getContext(), null);
                                        break;

                                    case ERROR_UPLOAD:
                                        AdErrorLogger.startUpload(AppContext.getContext(), null);
                                        break;

                                    case USER_DATA:
                                        UserDataManager.initialize(AppContext.getContext(), null);
                                        break;

                                    case CONFIGURABLE_MODELS:
                                        ConfigurableModels.initialize(AppContext.getContext(), null);
                                        break;
                                }
                                // Cases without a branch, such as CROWDSOURCING, are only marked
                                // done here. This line is reached only when the case above
                                // finished without throwing.
                                module.markDone();
                            }
                        }
                    } catch (Throwable throwable) {
                        AdErrorLogger.log(logTag, throwable);
                    }
                }
            });
        } catch (Throwable throwable) {
            //Never crash - report the error.
            AdErrorLogger.log(logTag, throwable);
        }
    }
}
