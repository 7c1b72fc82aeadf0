package in.ubee.private_;

import android.content.Context;

/**
 * A request of the location/retail server, run by RequestRunner.
 */
public class ApiRequest extends HttpRequest {

    public ApiRequest(Context context, String url) {
        super(context, url);
    }

    public void setOptions(RequestOptions requestOptions) {
        options = requestOptions;
    }

    public void setCachePolicy(CachePolicy policy) {
        cachePolicy = policy;
    }
}
