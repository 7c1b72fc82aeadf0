/*
 * Builds the signed HTTP request that reports an ad click. It checks the app context, serializes
 * the wrapped ad request to JSON as the body, and adds the primary provider's app id as the app_id
 * parameter. AdRequests.requestAdClick creates it and hands it to the executor together with the
 * wrapper's access and secret keys.
 */
package in.ubee.api.ads.core;

import in.ubee.api.Services;
import in.ubee.api.communication.ApiUrls;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AppContext;
import in.ubee.private_.RequestException;
import in.ubee.private_.HttpRequest;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.SignedHttpRequest;
import in.ubee.private_.SignedRequestTask;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

final class AdClickTask extends SignedRequestTask {
    final AdRequestWrapper adRequestWrapper;

    AdClickTask(RequestQueue requestQueue, AdRequestWrapper adRequestWrapper) {
        super(requestQueue);
        this.adRequestWrapper = adRequestWrapper;
    }

    @Override
    public HttpRequest buildRequest() throws InvalidMappingException, RequestException, UnsupportedEncodingException {
        // Runs first, so anything it throws ends the build before the wrapper is serialized.
        AdValidator.validateAdRequest(AppContext.getContext());
        JSONObject requestJson = adRequestWrapper.toJson(AppContext.getContext());

        SignedHttpRequest request = new SignedHttpRequest(AppContext.getContext(), ApiUrls.adClickUrl());
        request.setJsonBody(requestJson);
        request.addParam("app_id", Services.getPrimaryProvider(AppContext.getContext()).getAppId());
        return request;

    }
}
