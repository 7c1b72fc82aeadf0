/*
 * Sends a profile message to the profile URL as a raw byte body, with no validation, signing or
 * app_id parameter, and discards the response.
 */
package in.ubee.api.ads.core;

import in.ubee.api.communication.ApiUrls;
import in.ubee.api.profile.ProfileMessage;
import in.ubee.private_.AppContext;
import in.ubee.private_.HttpRequest;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestTask;

final class SendProfileTask extends RequestTask<Void> {
    final ProfileMessage message;

    SendProfileTask(RequestQueue requestQueue, ProfileMessage message) {
        super(requestQueue);
        this.message = message;
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest request = new HttpRequest(AppContext.getContext(), ApiUrls.profileUrl());
        // The bytes are produced here, at build time, so the message is sent in the state it has
        // when the request is built.
        final byte[] body = this.message.toMessage().toByteArray();
        request.setBody(body);
        return request;
    }

    @Override
    public Void parseResponse(byte[] body) {
        return null;
    }

}
