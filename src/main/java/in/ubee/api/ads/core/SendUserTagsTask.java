/*
 * Sends the user's tags to the user-tags URL as a JSON payload that pairs the device's mad_id with
 * the tag list, with the preferred app id as a parameter. The response body is ignored.
 */
package in.ubee.api.ads.core;

import android.content.Context;

import in.ubee.api.Services;
import in.ubee.api.communication.ApiUrls;
import in.ubee.api.profile.DeviceProfile;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AppContext;
import in.ubee.private_.HttpRequest;
import in.ubee.private_.RequestException;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestTask;
import in.ubee.private_.UserTagsPayload;

import java.io.UnsupportedEncodingException;
import java.util.List;

final class SendUserTagsTask extends RequestTask<Void> {
    final Context context;
    final List<String> tags;

    SendUserTagsTask(RequestQueue requestQueue, Context context, List<String> tags) {
        super(requestQueue);
        this.context = context;
        this.tags = tags;
    }

    @Override
    public HttpRequest buildRequest() throws InvalidMappingException, RequestException, UnsupportedEncodingException {

        // Only the context is validated here, through validateContext rather than the
        // validateAdRequest call the ad tasks make.
        AdValidator.validateContext(AppContext.getContext());

        // The request uses the Context passed to the constructor, while the mad_id and the app id
        // are read through AppContext.
        HttpRequest request = new HttpRequest(context, ApiUrls.userTagsUrl);
        final UserTagsPayload payload = new UserTagsPayload(DeviceProfile.getMadId(AppContext.getContext()), tags);
        request.setJsonBody(payload.parseToJSON());
        request.addParam("app_id", Services.getPreferredValue(AppContext.getContext()));
        return request;
    }

    @Override
    public Void parseResponse(byte[] body) {
        return null;
    }


}
