/*
 * Holds a key and secret through IdProvider, and reports as its id the current value of
 * CommunicationApi.MapsScope, which is read on every getId call rather than stored.
 */
package in.ubee.api.models;

import android.content.Context;

import in.ubee.api.communication.CommunicationApi;
import in.ubee.private_.IdProvider;

/**
 * The maps credentials; their scope is the maps scope.
 */
public final class SecondaryStore extends IdProvider {

    public SecondaryStore(Context context) {
        super(context);
    }

    public SecondaryStore(Context context, String key, String secret) {
        super(context, key, secret);
    }

    @Override
    public String getId() {
        return CommunicationApi.MapsScope.get();
    }
}
