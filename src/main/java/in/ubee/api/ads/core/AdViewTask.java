/*
 * Builds the signed HTTP request that reports an ad view, in the same order as AdClickTask. It
 * checks the app context, serializes the wrapped ad request to JSON as the body, and adds the
 * primary provider's app id as the app_id parameter.
 */
package in.ubee.api.ads.core;

import android.content.Context;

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

final class AdViewTask extends SignedRequestTask {
    final AdRequestWrapper adRequestWrapper;
    final Context context;

    AdViewTask(RequestQueue requestQueue, AdRequestWrapper adRequestWrapper, Context context) {
        super(requestQueue);
        this.adRequestWrapper = adRequestWrapper;
        this.context = context;
    }

    @Override
    public HttpRequest buildRequest() throws InvalidMappingException, RequestException, UnsupportedEncodingException {
        AdValidator.validateAdRequest(AppContext.getContext());
        // Serializes with the Context passed to the constructor, while validation and the request
        // itself use the one held by AppContext; AdRequests stores the same Context in both before
        // creating this task.
        JSONObject requestJson = adRequestWrapper.toJson(context);

        SignedHttpRequest request = new SignedHttpRequest(AppContext.getContext(), ApiUrls.adViewUrl());
        request.setJsonBody(requestJson);
        request.addParam("app_id", Services.getPrimaryProvider(AppContext.getContext()).getAppId());
        return request;

    }
}
