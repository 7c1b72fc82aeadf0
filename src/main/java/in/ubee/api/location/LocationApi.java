package in.ubee.api.location;

import android.content.Context;
import android.location.Address;

import in.ubee.api.Services;
import in.ubee.api.communication.CommunicationApi;
import in.ubee.api.exception.RetailException;
import in.ubee.api.exception.RetailMapException;
import in.ubee.api.models.LocationFix;
import in.ubee.api.models.PlaceInfo;
import in.ubee.api.models.ReportBuilder;
import in.ubee.models.Floor;
import in.ubee.models.RetailMap;
import in.ubee.private_.AddressCache;
import in.ubee.private_.AddressLookup;
import in.ubee.private_.AppContext;
import in.ubee.private_.RequestError;
import in.ubee.private_.RequestException;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.RequestRunner;
import in.ubee.private_.ServerErrorHandler;
import in.ubee.private_.LogTag;

import java.util.List;

import org.json.JSONObject;

/**
 * Static entry points which return location and retail info
 * 
 */
public final class LocationApi {	

	private static volatile AddressCache addressCache;

	private static final String TAG = LogTag.forClass(LocationApi.class);

	private LocationApi() {}

	/**
	 * One queue is shared by every request in this class.
	 */
	private static final RequestQueue requestQueue = new RequestQueue();

	static {
		// The error handlers are registered once, when the class loads.
		requestQueue.addErrorHandler(ServerErrorHandler.INSTANCE);
		requestQueue.addErrorHandler(RetailException.ERROR_HANDLER);
		requestQueue.addErrorHandler(RetailMapException.ERROR_HANDLER);
	}

	/**
	 * Sends the given {@link ReportBuilder} and returns the resolved location
	 * 
	 * @param context		Any valid Context
	 * @return the resolved location
	 */
	public static LocationFix getLocationData(Context context, ReportBuilder builder) throws RequestError {
		// The context must be initialised first, because buildRequest reads AppContext.getContext().
		AppContext.setContext(context);
		LocationDataRequest request = new LocationDataRequest(requestQueue, builder);
		return RequestRunner.execute(request);
	}	

	/**
	 * Returns an approximate address for the provided lat/long
	 * 
	 * @param context		Any valid Context
	 * @param latitude		latitude of location
	 * @param longitude		longitude of location
	 * @return PlaceInfo 
	 */
	public static PlaceInfo getLocationAt(Context context, double latitude, double longitude) {
		AppContext.setContext(context);
		// The cache is created on the first call.
		if (addressCache == null)
			synchronized (LocationApi.class) {
				if (addressCache == null)
					addressCache = new AddressCache();
			}
		boolean cacheHit = false;
		// A cache hit is returned as is. On a miss, a geocoder lookup runs, and only a non-null
		// fresh result is stored, so failed lookups are retried on every call.
		PlaceInfo result = addressCache.find(latitude, longitude);
		if (result != null) 
			cacheHit = true;
		if (result == null) {
			Address geoInfo = AddressLookup.lookup(AppContext.getContext(), latitude, longitude);
			if (geoInfo != null)
				result = new PlaceInfo(geoInfo);
		}
		if (cacheHit == false && result != null && addressCache != null) 
			addressCache.store(result, latitude, longitude);
		return result;
	}

	/**
	 * Gets retail map image for given retail id
	 * 
	 * @param context         application context
	 * @param retailId        retail id
	 * @param retailMapId     retail map id
	 * @param useDefaultCache use cached copy
	 */
	public static Floor getRetailMapImage(Context context, String retailId, String retailMapId, boolean useDefaultCache) throws RequestError {
		AppContext.setContext(context);
		// The maps scope is checked before any request is built, so an unauthorised caller gets a
		// RequestException and no network call is made.
		checkMapsAuthorization(AppContext.getContext());
		RetailMapImageRequest request = new RetailMapImageRequest(requestQueue, retailId, retailMapId, useDefaultCache);
		return RequestRunner.execute(request);
	}

	/**
	 * Gets entire retail info 
	 */
	public static JSONObject getRetailInfo(Context context, String retailId) throws RequestError {
		// Unlike the map calls, retail info has no maps scope check.
		AppContext.setContext(context);
		RetailInfoRequest request = new RetailInfoRequest(requestQueue, retailId);
		return RequestRunner.execute(request);
	}

	private static void checkMapsAuthorization(Context context) throws RequestException {
		// The check fails when no provider is set, or when the provider id differs from the maps
		// scope.
		if ((Services.getCustomProvider(context) == null) || !Services.getCustomProvider(context).getId().equals(CommunicationApi.MapsScope.get())) 
			throw new RequestException("You do not have maps authorization to request this feature");
	}

	public static List<RetailMap> getRetailMaps(Context context, String retailId) throws RequestError {
		AppContext.setContext(context);
		checkMapsAuthorization(AppContext.getContext());
		RetailMapsRequest request = new RetailMapsRequest(requestQueue, retailId);
		return RequestRunner.execute(request);
	}
}
