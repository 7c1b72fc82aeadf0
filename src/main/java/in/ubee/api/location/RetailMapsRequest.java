/*
 * Fetches the list of maps for one retail: buildRequest rejects an empty id and targets the
 * retail's maps URL, parseResponse reads the retail_maps array from the JSON reply, and getAuth
 * supplies credentials from the current custom provider. LocationApi checks maps authorization
 * before creating it.
 */
package in.ubee.api.location;

import in.ubee.api.Services;
import in.ubee.api.communication.CommunicationApi;
import in.ubee.models.RetailMap;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.ApiBodyRequest;
import in.ubee.private_.ApiRequest;
import in.ubee.private_.AppContext;
import in.ubee.private_.ParsedRequest;
import in.ubee.private_.RequestAuth;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestRunner;
import in.ubee.private_.ResponseParser;
import in.ubee.private_.ValueUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RetailMapsRequest extends ParsedRequest<List<RetailMap>> {

	final String retailId;

	RetailMapsRequest(RequestQueue requestQueue, String retailId) {
		super(requestQueue);
		this.retailId = retailId;
	}

	@Override
	public ApiRequest buildRequest() {
		ValueUtils.checkNotEmpty(retailId, "Retail Id");
		return new ApiBodyRequest(AppContext.getContext(), CommunicationApi.getRetailMapsUrl(retailId));
	}

	@Override
	public List<RetailMap> parseResponse(byte[] body) throws InvalidMappingException, UnsupportedEncodingException, JSONException {
		JSONObject json = ResponseParser.JSON.parse(body);
		// A reply without a retail_maps array makes getJSONArray throw JSONException, which this
		// method declares.
		JSONArray jsonArray = json.getJSONArray("retail_maps");
		return RetailMap.parseListFromJSONArray(jsonArray);
	}

	@Override
	public RequestAuth<?> getAuth() {
		return RequestRunner.authFor(AppContext.getContext(), Services.getCustomProvider(AppContext.getContext()));
	}
}
