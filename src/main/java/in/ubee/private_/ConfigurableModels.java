package in.ubee.private_;

import android.content.Context;

import in.ubee.models.util.SdkVersion;

/**
 * The CONFIGURABLE_MODELS module: cached server models are dropped when they were stored by
 * another SDK version.
 */
public final class ConfigurableModels {
    private ConfigurableModels() {
    }

    /** @param callback always null (UbeeInitializer); the work is done on this thread */
    public static void initialize(Context context, ResultCallback<Void> callback) {
        if (SdkVersion.hasChanged(context)) {
            CacheManager.getInstance(context).clear();
        }
    }
}
