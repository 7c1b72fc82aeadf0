package in.ubee.private_;

import android.content.Context;

import in.ubee.api.Services;
import in.ubee.api.models.PrimaryStore;

/**
 * A request signed with the ads credentials (or the keys its task was executed with).
 */
public class SignedHttpRequest extends HttpRequest {

    public SignedHttpRequest(Context context, Endpoint endpoint) throws RequestException {
        super(context, endpoint);
        PrimaryStore store = Services.getPrimaryProvider(context);
        AdValidator.validate(store);
        sign(store.getValue(), store.getSecret());
    }
}
