/*
 * Request for one retail's info, whose result LocationApi.getRetailInfo returns as a JSONObject.
 * buildRequest rejects an empty id and validates the current custom provider before building the
 * URL from the id.
 */
package in.ubee.api.location;

import in.ubee.api.Services;
import in.ubee.api.communication.CommunicationApi;
import in.ubee.private_.AdValidator;
import in.ubee.private_.ApiBodyRequest;
import in.ubee.private_.ApiRequest;
import in.ubee.private_.AppContext;
import in.ubee.private_.RequestException;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.SimpleRequest;
import in.ubee.private_.ValueUtils;

final class RetailInfoRequest extends SimpleRequest {

	final String retailId;

	RetailInfoRequest(RequestQueue requestQueue, String retailId) {
		super(requestQueue);
		this.retailId = retailId;
	}
	
	@Override
	public ApiRequest buildRequest() throws RequestException {
		ValueUtils.checkNotEmpty(retailId, "RetailId");
		AdValidator.validate(Services.getCustomProvider(AppContext.getContext()));
		return new ApiBodyRequest(AppContext.getContext(), CommunicationApi.getRetailInfoUrl(retailId));
	}
}
