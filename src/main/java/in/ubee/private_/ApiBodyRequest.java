package in.ubee.private_;

import android.content.Context;

/**
 * An ApiRequest to an Endpoint; a POST once setBody is called.
 */
public class ApiBodyRequest extends ApiRequest {

    public ApiBodyRequest(Context context, Endpoint endpoint) {
        super(context, endpoint.getUrl());
    }
}
