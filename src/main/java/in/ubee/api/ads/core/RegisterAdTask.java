/*
 * Calls a registration URL supplied by the caller with an unsigned HttpRequest. It ignores the
 * response body and returns null as the Void result.
 */
package in.ubee.api.ads.core;

import in.ubee.private_.AppContext;
import in.ubee.private_.HttpRequest;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestTask;
import in.ubee.private_.ValueUtils;

final class RegisterAdTask extends RequestTask<Void> {

    final String url;

    RegisterAdTask(RequestQueue requestQueue, String url) {
        super(requestQueue);
        this.url = url;
    }


    @Override
    public HttpRequest buildRequest() {
        // The URL is checked when the request is built, not when the task is created.
        ValueUtils.checkNotNull(url, "Register url");
        return new HttpRequest(AppContext.getContext(), url);
    }

    @Override
    public Void parseResponse(byte[] body) {
        return null;
    }

}
