/*
 * Downloads one retail map image and wraps its raw bytes in a Floor. The request carries default
 * options, a cache policy chosen by useDefaultCache, and auth built from the current custom
 * provider. LocationApi checks maps authorization before creating it.
 */
package in.ubee.api.location;

import in.ubee.api.Services;
import in.ubee.api.communication.CommunicationApi;
import in.ubee.api.exception.MapInvalidImageException;
import in.ubee.models.Floor;
import in.ubee.private_.ApiRequest;
import in.ubee.private_.AppContext;
import in.ubee.private_.CacheMode;
import in.ubee.private_.CachePolicy;
import in.ubee.private_.ParsedRequest;
import in.ubee.private_.RequestAuth;
import in.ubee.private_.RequestOptions;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestRunner;
import in.ubee.private_.ValueUtils;

final class RetailMapImageRequest extends ParsedRequest<Floor> {

	final String retailId, retailMapId;
	final boolean useDefaultCache;

	RetailMapImageRequest(RequestQueue requestQueue, String retailId, String retailMapId, boolean useDefaultCache) {
		super(requestQueue);
		this.retailId = retailId;
		this.retailMapId = retailMapId;
		this.useDefaultCache = useDefaultCache;
	}
	
	@Override
	public Floor parseResponse(byte[] body) throws MapInvalidImageException {
		// Image bytes that Floor cannot read surface as MapInvalidImageException.
		return new Floor(body);
	}

	@Override
	public ApiRequest buildRequest() {
		ValueUtils.checkNotEmpty(retailId, "Retail Id");
		ValueUtils.checkNotEmpty(retailMapId, "RetailMap Id");
		String url = CommunicationApi.getRetailMapImageUrl(retailId, retailMapId).getUrl();
		ApiRequest r = new ApiRequest(AppContext.getContext(), url);
		r.setOptions(RequestOptions.defaults());
		// CacheMode.DEFAULT when useDefaultCache is true, otherwise CacheMode.FORCE_UPDATE; both
		// policies are built on the image URL.
		r.setCachePolicy(useDefaultCache ? new CachePolicy(url, CacheMode.DEFAULT) : new CachePolicy(url, CacheMode.FORCE_UPDATE));
		return r;
	}
	
	@Override
	public RequestAuth<?> getAuth() {
		return RequestRunner.authFor(AppContext.getContext(), Services.getCustomProvider(AppContext.getContext()));
	}
}
