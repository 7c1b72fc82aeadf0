/*
 * Sends a duration to a caller-supplied back-to-app URL as an unsigned request with default
 * headers, and ignores the response.
 */
package in.ubee.api.ads.core;

import in.ubee.private_.AppContext;
import in.ubee.private_.HeaderUtils;
import in.ubee.private_.HttpRequest;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestTask;
import in.ubee.private_.ValueUtils;

final class ReportDurationTask extends RequestTask<Void> {

    final String url;
    final long duration;

    ReportDurationTask(RequestQueue requestQueue, String url, long duration) {
        super(requestQueue);
        this.url = url;
        this.duration = duration;
    }

    @Override
    public HttpRequest buildRequest() {
        ValueUtils.checkNotNull(url, "Missing back to application url");
        HttpRequest request = new HttpRequest(AppContext.getContext(), url);
        request.setHeaders(HeaderUtils.getDefaults());
        // The long is sent as its decimal text, so a duration of 1500 gives the parameter value
        // "1500". The unit is whatever the caller used.
        request.addParam("duration", String.valueOf(duration));
        return request;
    }

    @Override
    public Void parseResponse(byte[] body) {
        return null;
    }

}
