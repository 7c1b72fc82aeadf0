package in.ubee.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.ads.core.AdRequests;
import in.ubee.api.ads.notification.NotificationAdManager;
import in.ubee.api.ads.notification.NotificationAdRequest;
import in.ubee.api.communication.Request;
import in.ubee.api.communication.listeners.CategoriesRequestListener;
import in.ubee.api.communication.listeners.ImageRequestListener;
import in.ubee.api.communication.listeners.RetailDataUploadListener;
import in.ubee.api.communication.listeners.RetailMapImageRequestListener;
import in.ubee.api.communication.listeners.RetailMapsRequestListener;
import in.ubee.api.communication.listeners.RetailsRequestListener;
import in.ubee.api.communication.listeners.StoresRequestListener;
import in.ubee.api.exception.util.ExceptionMapping;
import in.ubee.api.location.listeners.LocationListener;
import in.ubee.api.models.Ad;
import in.ubee.models.Category;
import in.ubee.models.Floor;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;
import in.ubee.models.Store;
import in.ubee.private_.CoarseLocationStrategy;
import in.ubee.private_.FineLocationStrategy;
import in.ubee.private_.LocationReceiver;
import in.ubee.private_.MainThread;
import in.ubee.private_.RequestError;
import in.ubee.private_.ResultCallback;
import in.ubee.private_.RetailUploader;
import in.ubee.private_.RetailRequests;

import java.util.List;
import java.util.Locale;

/**
 * Ubee public entry point
 */
public final class Ubee {

    /**
     * The class only holds static entry points, and the private constructor keeps it from being
     * instantiated.
     */
    private Ubee() {
    }

    /**
     * Full Ubee initialization.
     *
     * @param context   Any context, its application context is used.
     * @param options   A parameter object with modules configuration options.
     * @see UbeeInitializer
     */
    public static void init(final Context context, final UbeeOptions options) {
        // Only the application context is handed on, so an Activity passed by the caller never
        // reaches the initializer itself.
        final Context applicationContext = context.getApplicationContext();
        UbeeInitializer.initialize(applicationContext, options, Module.SDK);
    }

    /**
     * Gets a boolean indicating if notification ad is enabled.
     *
     * @param context   Any context
     */
    public static boolean isNotificationAdEnabled(final Context context) {
        return NotificationAdManager.isEnabled(context);
    }

    /**
     * Removes location updates for a specified location listener.
     *
     * @param context   Any context
     * @param listener  The listener to be removed
     */
    public static void removeMapsLocationUpdates(final Context context, final LocationListener listener) {
        LocationReceiver.removeListener(context, listener);
    }

    /**
     * Downloads every ad category for the given locale.
     *
     * @param context   Any context
     * @param locale    The desired locale
     * @param listener  A <code>CategoriesRequestListener</code> to receive transfer results.
     * @see CategoriesRequestListener
     * @see Category
     */
    public static void requestAdsCategories(final Context context, final Locale locale, final CategoriesRequestListener listener) {
        // Both outcomes are re-posted through MainThread before reaching the listener, so the
        // listener runs there whichever thread finishes the request. Every request method below
        // wraps its listener the same way.
        final ResultCallback<List<Category>> callback = new ResultCallback<List<Category>>() {
            @Override public void onRequestFinished(final List<Category> categories) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFinished(categories);
                }});
            }
            @Override public void onRequestFailed(final RequestError error) {
                MainThread.post(new Runnable() { @Override public void run() {
                    // The internal RequestError never reaches the listener; ExceptionMapping
                    // converts it first.
                    listener.onRequestFailed(ExceptionMapping.parseException(error));
                }});
            }
        };
        // Unlike the map, image and store methods, this one returns no Request handle, so the
        // caller keeps no reference to the download.
        AdRequests.fetchCategories(context, locale, callback);
    }

    /**
     * Gets a single location.
     *
     * @param context   Any context
     * @param listener  To receive callbacks with location value
     * @see LocationListener
     */
    public static void requestLocation(final Context context, final LocationListener listener) {
        // This is a one-shot request using the coarse strategy. requestMapsLocation makes the same
        // call with FineLocationStrategy.
        LocationReceiver.requestLocationOnce(context, listener, new CoarseLocationStrategy());
    }

    /**
     * Request a map image with default cache handling.
     *
     * @param context   Any context
     * @param mapId     The map id
     * @param imageId   The floor id
     * @param listener  A <code>RetailMapImageRequestListener</code> to receive transfer results.
     * @see RetailMapImageRequestListener
     * @see Floor
     */
    public static Request requestMapImage(final Context context, final String mapId, final String imageId, final RetailMapImageRequestListener listener) {
        // The short form always uses the cache, so it is the same as passing cache = true.
        return requestMapImage(context, mapId, imageId, true, listener);
    }

    /**
     * Request a map image.
     *
     * @param context   Any context
     * @param mapId     The map id
     * @param imageId   The floor id
     * @param cache     <code>true</code> to use the cache or <code>false</code> to download again.
     * @param listener  A <code>RetailMapImageRequestListener</code> to receive transfer results.
     * @see RetailMapImageRequestListener
     * @see Floor
     */
    public static Request requestMapImage(final Context context, final String mapId, final String imageId, final boolean cache, final RetailMapImageRequestListener listener) {
        final ResultCallback<Floor> callback = new ResultCallback<Floor>() {
            @Override public void onRequestFinished(final Floor floor)  {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFinished(floor);
                }});
            }
            @Override public void onRequestFailed(final RequestError error)  {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFailed(ExceptionMapping.parseException(error));
                }});
            }
        };
        // With cache set to false the image is downloaded again instead of being taken from the
        // cache.
        return RetailRequests.fetchMapImage(context, mapId, imageId, cache, callback);
    }

    /**
     * Downloads all maps for a specified retail id.
     *
     * @param context   Any context
     * @param retailId  Retail id to the desired maps
     * @param listener  A <code>RetailMapsRequestListener</code> to receive transfer results.
     * @see RetailMap
     */
    public static Request requestMaps(final Context context, final String retailId, final RetailMapsRequestListener listener) {
        final ResultCallback<List<RetailMap>> callback = new ResultCallback<List<RetailMap>>() {
            @Override public void onRequestFinished(final List<RetailMap> maps) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFinished(maps);
                }});
            }
            @Override public void onRequestFailed(final RequestError error) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFailed(ExceptionMapping.parseException(error));
                }});
            }
        };
        // The retailId is passed on unchanged, and the returned Request refers to this download.
        return RetailRequests.fetchMaps(context, retailId, callback);
    }

    /**
     * Gets a single maps location.
     *
     * @param context   Any context
     * @param listener  To receive callbacks with location value
     * @see LocationListener
     */
    public static void requestMapsLocation(final Context context, final LocationListener listener) {
        // This is a one-shot request with the fine strategy. requestMapsLocationUpdates uses the
        // same strategy for continuous updates.
        LocationReceiver.requestLocationOnce(context, listener, new FineLocationStrategy());
    }

    /**
     * Requests maps location updates.
     *
     * @param context   Any context
     * @param listener  To receive callbacks with location value
     * @see LocationListener
     */
    public static void requestMapsLocationUpdates(final Context context, final LocationListener listener) {
        // Unlike requestLocationOnce, this keeps delivering locations to the listener after the
        // first one.
        LocationReceiver.requestLocation(context, listener, new FineLocationStrategy());
    }

    /**
     * Downloads nearest retails that match the provided {@link Ad}.
     *
     * @param context   Any context
     * @param ad        Ad used to search
     * @param latitude  Given latitude coordinate
     * @param longitude Given longitude coordinate
     * @param quantity  Limits the returning results
     * @param listener  A <code>RetailsRequestListener</code> to receive transfer results.
     * @see RetailsRequestListener
     * @see Retail
     */
    public static void requestNearestRetailsByOffer(final Context context, final Ad ad, final double latitude, final double longitude, int quantity, final RetailsRequestListener listener) {
        // Latitude, longitude and quantity are passed on unchanged; nothing here checks the range
        // of quantity.
        final ResultCallback<List<Retail>> callback = new ResultCallback<List<Retail>>() {
            @Override public void onRequestFinished(final List<Retail> retailList) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFinished(retailList);
                }});
            }
            @Override public void onRequestFailed(final RequestError requestError) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFailed(ExceptionMapping.parseException(requestError));
                }});
            }
        };
        AdRequests.findNearestRetails(context, ad, latitude, longitude, quantity, callback);
    }

    /**
     * Request retail image with default cache handling.
     *
     * @param context   Any context
     * @param imageId   Image requested id
     * @param listener  A <code>ImageRequestListener</code> to receive transfer results.
     * @see ImageRequestListener
     */
    public static Request requestRetailImage(final Context context, final String imageId, final ImageRequestListener listener) {
        // The short form always uses the cache, so it is the same as passing cache = true.
        return requestRetailImage(context, imageId, true, listener);
    }

    /**
     * Request retail image.
     *
     * @param context   Any context
     * @param imageId   Image requested id
     * @param cache     <code>true</code> to enable caching or <code>false</code> to disable
     * @param listener  A <code>ImageRequestListener</code> to receive transfer results.
     * @see ImageRequestListener
     */
    public static Request requestRetailImage(final Context context, final String imageId, final boolean cache, final ImageRequestListener listener) {
        final ResultCallback<Bitmap> callback = new ResultCallback<Bitmap>() {
            @Override public void onRequestFinished(final Bitmap result) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFinished(result);
                }});
            }
            @Override public void onRequestFailed(final RequestError error) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFailed(ExceptionMapping.parseException(error));
                }});
            }
        };
        return RetailRequests.fetchRetailImage(context, imageId, cache, callback);
    }

    /**
     * Request retail thumbnail with default cache handling.
     *
     * @param context   Any context
     * @param imageId   Image requested id
     * @param listener  A <code>ImageRequestListener</code> to receive transfer results.
     * @see ImageRequestListener
     */
    public static Request requestRetailImageThumbNail(final Context context, final String imageId, final ImageRequestListener listener) {
        // The method names differ in case: "ThumbNail" delegates to "Thumbnail" with cache = true.
        // Both names are public, so renaming either one breaks callers.
        return requestRetailImageThumbnail(context, imageId, true, listener);
    }

    /**
     * Request retail thumbnail.
     *
     * @param context   Any context
     * @param imageId   Image requested id
     * @param cache     <code>true</code> to enable caching or <code>false</code> to disable
     * @param listener  A <code>ImageRequestListener</code> to receive transfer results.
     * @see ImageRequestListener
     */
    public static Request requestRetailImageThumbnail(final Context context, final String imageId, final boolean cache, final ImageRequestListener listener) {
        final ResultCallback<Bitmap> callback = new ResultCallback<Bitmap>() {
            @Override public void onRequestFinished(final Bitmap result) {
                MainThread.post(new Runnable() {
                    @Override public void run() {
                        listener.onRequestFinished(result);
                    }
                });
            }
            @Override public void onRequestFailed(final RequestError error) {
                MainThread.post(new Runnable() {
                    @Override public void run() {
                        listener.onRequestFailed(ExceptionMapping.parseException(error));
                    }
                });
            }
        };
        return RetailRequests.fetchRetailThumbnail(context, imageId, cache, callback);
    }

    /**
     * Downloads all retails.
     *
     * @param context  Any context
     * @param listener A <code>RetailsRequestListener</code> to receive transfer results.
     * @see RetailsRequestListener
     * @see Retail
     */
    public static void requestRetails(final Context context, final RetailsRequestListener listener) {
        final ResultCallback<List<Retail>> callback = new ResultCallback<List<Retail>>() {
            @Override public void onRequestFinished(final List<Retail> retailList) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFinished(retailList);
                }});
            }
            @Override public void onRequestFailed(final RequestError requestError) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFailed(ExceptionMapping.parseException(requestError));
                }});
            }
        };
        // No filter is applied and no Request handle is returned, unlike requestStores.
        RetailRequests.fetchRetails(context, callback);
    }

    /**
     * Downloads the stores of the given retail.
     *
     * @param context  Any context
     * @param retailId A parameter used to filter the downloaded elements
     * @param locale   The desired locale
     * @param listener A <code>StoresRequestListener</code> to receive transfer results.
     * @see StoresRequestListener
     * @see Store
     */
    public static Request requestStores(final Context context, final String retailId, final Locale locale, final StoresRequestListener listener) {
        final ResultCallback<List<Store>> callback = new ResultCallback<List<Store>>() {
            @Override public void onRequestFinished(final List<Store> result) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFinished(result);
                }});
            }
            @Override public void onRequestFailed(final RequestError error) {
                MainThread.post(new Runnable() { @Override public void run() {
                    listener.onRequestFailed(ExceptionMapping.parseException(error));
                }});
            }
        };
        // The locale is passed on with the retailId, and the returned Request refers to this
        // download.
        return RetailRequests.fetchStores(context, retailId, locale, callback);
    }

    /**
     * Enables or disables resolving ads in background.
     *
     * @param context   Any context
     * @param enabled   <code>true</code> to enable ad calculation or <code>false</code> to disable
     * @see NotificationAdRequest
     */
    public static void setNotificationAdEnabled(final Context context, final boolean enabled) {
        NotificationAdManager.setEnabled(context, enabled);
    }

    /**
     * Sets the request object that will be used when background ad calculation is called.
     *
     * @param context   Any context
     * @param request   Request object with ad request configurations
     * @see NotificationAdRequest
     */
    public static void setNotificationAdRequest(final Context context, final NotificationAdRequest request) {
        NotificationAdManager.configure(context, request);
    }

    /**
     * Sends retail data.
     *
     * @param context   Any context
     * @param retailId  Retail code
     * @param address   Retail address
     * @param listener  To receive call backs
     * @see Address
     */
    public static void uploadRetailData(final Context context, final String retailId, final Address address, final RetailDataUploadListener listener) {
        // Any Throwable from the upload, including Errors, is converted by ExceptionMapping and not
        // rethrown; the listener hears it on the main thread, like every request method above.
        try {
            RetailUploader.upload(context, retailId, address, listener);
        } catch (final Throwable t) {
            MainThread.post(new Runnable() { @Override public void run() {
                listener.onRequestFailed(ExceptionMapping.parseException(t));
            }});
        }
    }
}
