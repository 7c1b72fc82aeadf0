/*
 * Sends a ReportBuilder, serialised through toProto into bytes, to the location endpoint and
 * parses the JSON reply into a LocationFix. Both methods read the shared AppContext, which
 * LocationApi sets before running the request.
 */
package in.ubee.api.location;

import in.ubee.api.Services;
import in.ubee.api.communication.CommunicationApi;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.ReportBuilder;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.ApiBodyRequest;
import in.ubee.private_.ApiRequest;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AppContext;
import in.ubee.private_.ParsedRequest;
import in.ubee.private_.RequestException;
import in.ubee.private_.RequestProto;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.ResponseParser;
import in.ubee.private_.ValueUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class LocationDataRequest extends ParsedRequest<LocationFix> {

	final ReportBuilder request;

	LocationDataRequest(RequestQueue requestQueue, ReportBuilder request) {
		super(requestQueue);
		this.request = request;
	}

	@Override
	public LocationFix parseResponse(byte[] body) throws InvalidMappingException, UnsupportedEncodingException, JSONException {
		JSONObject json = ResponseParser.JSON.parse(body);
		return new LocationFix(json);
	}

	@Override
	public ApiRequest buildRequest() throws RequestException {
		// The builder is checked for null before any provider lookup.
		ValueUtils.checkNotNull(request, "LocationData");
		AdValidator.validate(Services.getCustomProvider(AppContext.getContext()));
		// The provider's secret must be set before toProto so it is part of the serialised body.
		request.setSecret(Services.getCustomProvider(AppContext.getContext()).getSecret());
		RequestProto proto = request.toProto();
		ApiBodyRequest r = new ApiBodyRequest(AppContext.getContext(), CommunicationApi.getLocationUrl());
		r.setBody(proto.toByteArray());
		return r;
	}
}
