/*
 * Starts retail requests on the shared worker threads and returns each running Future wrapped as a
 * Request. Map image and map list calls run LocationApi directly. Retail lists, stores and images
 * use ServerRequest, which is bound to this class's queue, authorized with the preferred provider
 * and parsed by each anonymous subclass. Any exception thrown while a request runs is wrapped in a
 * RequestError by RequestQueue and delivered to the callback's onError on the worker thread.
 */
package in.ubee.private_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import in.ubee.api.Services;
import in.ubee.api.communication.CommunicationApi;
import in.ubee.api.communication.Request;
import in.ubee.api.exception.RetailException;
import in.ubee.api.exception.RetailMapException;
import in.ubee.api.location.LocationApi;
import in.ubee.models.Floor;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;
import in.ubee.models.Store;
import in.ubee.models.exceptions.InvalidMappingException;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Asynchronous retail requests: each runs on a worker thread and answers its callback there.
 * Maps go through LocationApi; retails, stores and images are signed with the preferred
 * credentials.
 */
public final class RetailRequests {
    /**
     * One queue for every retail request, so all of them share the error handlers registered
     * below.
     */
    static final RequestQueue requestQueue = new RequestQueue();

    static {
        // Handlers are asked in this order and the first non-null exception wins, so authorization
        // failures and 5xx answers are mapped before the retail and map handlers see them.
        requestQueue.addErrorHandler(ServerErrorHandler.INSTANCE);
        requestQueue.addErrorHandler(RetailException.ERROR_HANDLER);
        requestQueue.addErrorHandler(RetailMapException.ERROR_HANDLER);
    }

    private RetailRequests() {
    }

    public static Request fetchMapImage(final Context context, final String retailId, final String retailMapId, final boolean cache, ResultCallback<Floor> callback) {
        return Request.get(RequestQueue.submit(new RequestQueue.Call<Floor>() {
            @Override
            public Floor call() throws Exception {
                // Runs on the worker thread; the cache flag is passed through to LocationApi
                // unchanged.
                return LocationApi.getRetailMapImage(context, retailId, retailMapId, cache);
            }
        }, callback));
    }

    public static Request fetchMaps(final Context context, final String retailId, ResultCallback<List<RetailMap>> callback) {
        return Request.get(RequestQueue.submit(new RequestQueue.Call<List<RetailMap>>() {
            @Override
            public List<RetailMap> call() throws Exception {
                return LocationApi.getRetailMaps(context, retailId);
            }
        }, callback));
    }

    public static Request fetchRetailImage(Context context, String imageId, boolean cache, ResultCallback<Bitmap> callback) {
        // The image and thumbnail calls differ only in the URL they fetch, and that URL is also
        // the cache key.
        return image(context, CommunicationApi.getImageUrl(imageId).getUrl(), cache, callback);
    }

    public static Request fetchRetailThumbnail(Context context, String imageId, boolean cache, ResultCallback<Bitmap> callback) {
        return image(context, CommunicationApi.getThumbnailUrl(imageId).getUrl(), cache, callback);
    }

    public static Request fetchRetails(Context context, ResultCallback<List<Retail>> callback) {
        // A null cache policy means the retail list is always fetched from the server and never
        // stored.
        return submit(new ServerRequest<List<Retail>>(context, CommunicationApi.getRetailsUrl().getUrl(), null) {
            @Override
            public List<Retail> parseResponse(byte[] body) throws Exception {
                // Expects an object with a "retails" array; a missing key throws JSONException,
                // which reaches the callback as a RequestError.
                return Retail.parseListFromJSONArray(ResponseParser.JSON.parse(body).getJSONArray("retails"));
            }
        }, callback);
    }

    public static Request fetchStores(Context context, String retailId, Locale locale, ResultCallback<List<Store>> callback) {
        // Checked on the caller's thread before anything is submitted, so a bad id fails at once
        // instead of through the callback.
        ValueUtils.checkNotEmpty(retailId, "Retail Id");
        // The formatted locale is URI-encoded before it is appended as the only query parameter.
        String url = CommunicationApi.getStoresUrl(retailId).getUrl() + "?locale=" + Uri.encode(LocaleUtils.format(locale));
        return submit(new ServerRequest<List<Store>>(context, url, null) {
            @Override
            public List<Store> parseResponse(byte[] body) throws Exception {
                return Store.parseListFromJSONArray(ResponseParser.JSON.parse(body).getJSONArray("stores"));
            }
        }, callback);
    }

    private static Request image(Context context, String url, boolean cache, ResultCallback<Bitmap> callback) {
        // With cache set, the DEFAULT mode returns stored bytes without contacting the server.
        // FORCE_UPDATE always fetches. Either way, RequestQueue.perform stores a successful answer
        // under the URL.
        return submit(new ServerRequest<Bitmap>(context, url, new CachePolicy(url, cache ? CacheMode.DEFAULT : CacheMode.FORCE_UPDATE)) {
            @Override
            public Bitmap parseResponse(byte[] body) throws InvalidMappingException {
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                // decodeByteArray returns null for bytes it cannot decode; throwing here turns
                // that into an error for the callback instead of a null result.
                if (bitmap == null) {
                    throw new InvalidMappingException("The image could not be decoded");
                }
                return bitmap;
            }
        }, callback);
    }

    /**
     * Shared with RetailUploader so every ServerRequest is started and wrapped the same way.
     */
    static <T> Request submit(ParsedRequest<T> request, ResultCallback<T> callback) {
        return Request.get(RequestQueue.submit(request, callback));
    }

    /** A request to the retail server with the preferred credentials; a POST when body is set. */
    abstract static class ServerRequest<T> extends ParsedRequest<T> {
        /**
         * Only the application context is kept, so a pending request does not hold the caller's
         * context.
         */
        final Context context;
        final String url;
        final CachePolicy cachePolicy;
        /**
         * Left null for GET requests; a caller sets it after construction and before submitting.
         */
        JSONObject body;

        ServerRequest(Context context, String url, CachePolicy cachePolicy) {
            super(requestQueue);
            this.context = context.getApplicationContext();
            this.url = url;
            this.cachePolicy = cachePolicy;
        }

        @Override
        public ApiRequest buildRequest() throws Exception {
            // The preferred provider is validated each time the request is built, so a missing or
            // invalid provider fails that request.
            AdValidator.validate(Services.getPreferredProvider(context));
            ApiRequest request = new ApiRequest(context, url);
            request.setCachePolicy(cachePolicy);
            if (body != null) {
                request.setJsonBody(body);
            }
            return request;
        }

        @Override
        public RequestAuth<?> getAuth() {
            // Null when there is no preferred provider, per RequestRunner.authFor.
            return RequestRunner.authFor(context, Services.getPreferredProvider(context));
        }
    }
}
