package in.ubee.private_;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * A pair of credentials (public key and secret) for one scope of the SDK's server. Stored in
 * preferences under the subclass's name; travels in intents, so it keeps no Context.
 */
public abstract class IdProvider implements Serializable {
    private static final String PREFS_NAME = "in.ubee.private_.IdProvider";

    private final String value;
    private final String secret;

    /** Loads the stored credentials. */
    protected IdProvider(Context context) {
        SharedPreferences prefs = prefs(context);
        value = prefs.getString(getClass().getName() + "#key", null);
        secret = prefs.getString(getClass().getName() + "#secret", null);
    }

    /** Stores and holds the given credentials. */
    protected IdProvider(Context context, String value, String secret) {
        this.value = value;
        this.secret = secret;
        PrefsApplier.apply(prefs(context).edit()
                .putString(getClass().getName() + "#key", value)
                .putString(getClass().getName() + "#secret", secret));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getValue() {
        return value;
    }

    public String getSecret() {
        return secret;
    }

    /** The scope these credentials are valid for. */
    public abstract String getId();
}
