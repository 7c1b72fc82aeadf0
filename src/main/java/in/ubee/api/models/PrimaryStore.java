package in.ubee.api.models;

import android.content.Context;

import in.ubee.private_.IdProvider;

/**
 * The ads credentials.
 */
public final class PrimaryStore extends IdProvider {
    static final String SCOPE = "ads";

    public PrimaryStore(Context context) {
        super(context);
    }

    public PrimaryStore(Context context, String key, String secret) {
        super(context, key, secret);
    }

    /** The app id sent with ad requests: the ads key. */
    public String getAppId() {
        return getValue();
    }

    @Override
    public String getId() {
        return SCOPE;
    }
}
