/*
 * Requests the geofences around a location fix. buildRequest assembles a JSON body with the
 * device's mad_id, the location and one entry per user tag, and marks development builds. It sends
 * the body signed, with the preferred app id as a parameter. parseResponse hands the parsed JSON
 * to GeofenceResponse.parse.
 */
package in.ubee.api.ads.core;

import android.content.Context;

import in.ubee.api.ApiEnvironment;
import in.ubee.api.Services;
import in.ubee.api.ads.geofencing.GeofenceResponse;
import in.ubee.api.communication.ApiUrls;
import in.ubee.api.exception.GeofenceException;
import in.ubee.api.models.LocationFix;
import in.ubee.api.profile.DeviceProfile;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AppContext;
import in.ubee.private_.RequestException;
import in.ubee.private_.HttpRequest;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestTask;
import in.ubee.private_.ResponseParser;
import in.ubee.private_.SignedHttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchGeofencesTask extends RequestTask<GeofenceResponse> {

    final Context context;
    final LocationFix location;
    final List<String> tags;

    FetchGeofencesTask(RequestQueue requestQueue,
                       Context context,
                       LocationFix location,
                       List<String> tags) {
        super(requestQueue);
        this.context = context;
        this.location = location;
        this.tags = tags;
    }

    @Override
    public GeofenceResponse parseResponse(byte[] body) throws GeofenceException, UnsupportedEncodingException, JSONException {
        return GeofenceResponse.parse(ResponseParser.INSTANCE.parse(body));
    }

    @Override
    public HttpRequest buildRequest() throws RequestException, UnsupportedEncodingException, JSONException {
        AdValidator.validateAdRequest(AppContext.getContext());

        JSONObject requestJson = new JSONObject();
        requestJson.put("mad_id", DeviceProfile.getMadId(context));

        requestJson.put("location", location.parseToJSON());
        // Each tag becomes its own top-level key set to true. For tags ["sports", "music"], the
        // body gains "sports": true and "music": true. A repeated tag writes the same key twice,
        // and a tag named mad_id or location replaces that entry. A null list throws at this loop.
        for (String tag: tags) {
            requestJson.put(tag, true);
        }

        if (ApiEnvironment.isDevelopment(context)) {
            requestJson.put("dev", true);
        }

        SignedHttpRequest request = new SignedHttpRequest(AppContext.getContext(), ApiUrls.geofencesUrl());
        request.setJsonBody(requestJson);
        // Here the app id comes from Services.getPreferredValue, not from the primary provider as
        // in the ad view, ad click and categories tasks.
        request.addParam("app_id", Services.getPreferredValue(AppContext.getContext()));
        return request;

    }
}
