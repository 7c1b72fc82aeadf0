/*
 * Looks up retails near a coordinate for an offer ad. buildRequest checks the app context and
 * rejects any ad that is not an offer. It then sends a signed request to an endpoint built from
 * the ad's own nearest-retails URL plus latitude, longitude and radius. parseResponse maps the
 * response's retails array to Retail objects.
 */
package in.ubee.api.ads.core;

import in.ubee.api.communication.ApiUrls;
import in.ubee.api.exception.AdvertisementRequestException;
import in.ubee.api.models.Ad;
import in.ubee.models.Retail;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AppContext;
import in.ubee.private_.Endpoint;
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

final class FindNearestRetailsTask extends RequestTask<List<Retail>> {
    final Ad ad;
    final double latitude;
    final double longitude;
    final int radius;

    FindNearestRetailsTask(RequestQueue requestQueue, Ad ad, double latitude, double longitude, int radius) {
        super(requestQueue);
        this.ad = ad;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    @Override
    public HttpRequest buildRequest() throws AdvertisementRequestException, RequestException {
        AdValidator.validateAdRequest(AppContext.getContext());
        // This check comes after context validation and before the endpoint is built, so a
        // non-offer ad never reaches ApiUrls.nearestRetailsUrl and fails with
        // AdvertisementRequestException.
        if (!ad.isOffer()) {
            throw new AdvertisementRequestException("Invalid AdType to find retails by offer");
        }

        Endpoint endpoint = ApiUrls.nearestRetailsUrl(ad.getNearestRetailsUrl(), latitude, longitude, radius);
        // Unlike the other signed tasks here, this one sets no body and no app_id parameter.
        return new SignedHttpRequest(AppContext.getContext(), endpoint);
    }

    @Override
    public List<Retail> parseResponse(byte[] body) throws InvalidMappingException, UnsupportedEncodingException, JSONException {
        JSONObject response = ResponseParser.INSTANCE.parse(body);
        return Retail.parseListFromJSONArray(response.getJSONArray("retails"));
    }


}
