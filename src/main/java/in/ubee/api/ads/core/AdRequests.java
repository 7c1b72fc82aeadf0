/*
 * Static entry points for the ad API. Each method stores the caller's Context in AppContext, wraps
 * its arguments in a task bound to one shared request queue, and passes that task to
 * RequestExecutor. The tasks read AppContext.getContext() when they build their requests, which is
 * why the context is stored before each task is created. fetchGeofences runs synchronously and
 * returns its result or throws RequestError. The others take a ResultCallback and return a Request
 * handle, except sendProfileData, which returns nothing.
 */
package in.ubee.api.ads.core;

import android.content.Context;

import in.ubee.api.communication.Request;
import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.models.Ad;
import in.ubee.api.models.LocationFix;
import in.ubee.api.profile.ProfileMessage;
import in.ubee.api.ads.geofencing.GeofenceResponse;
import in.ubee.models.Category;
import in.ubee.models.Retail;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.AppContext;
import in.ubee.private_.LogTag;
import in.ubee.private_.RequestError;
import in.ubee.private_.RequestExecutor;
import in.ubee.private_.RequestQueue;
import in.ubee.private_.ResultCallback;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AdRequests {
    private static final String logTag = LogTag.forClass(AdRequests.class);

    /**
     * Every task created here shares this one queue, so they all use the error handler installed
     * below.
     */
    private static final RequestQueue requestQueue = new RequestQueue();

    static {
        // Runs once when the class loads, before any method here can create a task, so every task
        // on this queue sees the advertisement error handler.
        requestQueue.setErrorHandler(AdvertisementException.ERROR_HANDLER);
    }

    public static GeofenceResponse fetchGeofences(Context context, LocationFix locationFix, List<String> userTags) throws RequestError {
        AppContext.setContext(context);
        return RequestExecutor.execute(new FetchGeofencesTask(requestQueue, context, locationFix, userTags));
    }

    public static Request findNearestRetails(Context context, Ad ad, double latitude, double longitude, int radius, ResultCallback<List<Retail>> callback) {
        AppContext.setContext(context);
        return Request.get(RequestExecutor.execute(new FindNearestRetailsTask(requestQueue, ad, latitude, longitude, radius), callback));
    }

    public static Request requestAdView(Context context, AdRequestWrapper adRequestWrapper, ResultCallback<JSONObject> callback) {
        AppContext.setContext(context);
        // Unlike most calls here, the ad view and ad click requests pass the wrapper's access and
        // secret keys to the executor along with the callback.
        return Request.get(RequestExecutor.execute(new AdViewTask(requestQueue, adRequestWrapper, context), callback, adRequestWrapper.getAccessKey(), adRequestWrapper.getSecretKey()));
    }

    public static Request reportBackToAppDuration(Context context, String backToAppUrl, long duration, ResultCallback<Void> callback) {
        AppContext.setContext(context);
        return Request.get(RequestExecutor.execute(new ReportDurationTask(requestQueue, backToAppUrl, duration), callback));
    }

    public static Request registerAd(Context context, String registerUrl, ResultCallback<Void> callback) {
        AppContext.setContext(context);
        return Request.get(RequestExecutor.execute(new RegisterAdTask(requestQueue, registerUrl), callback));
    }

    public static Request sendUserTags(Context context, List<String> userTags, ResultCallback<Void> callback) {
        AppContext.setContext(context);
        return Request.get(RequestExecutor.execute(new SendUserTagsTask(requestQueue, context, userTags), callback));
    }

    public static Request fetchCategories(Context context, Locale locale, ResultCallback<List<Category>> callback) {
        AppContext.setContext(context);
        return Request.get(RequestExecutor.execute(new FetchCategoriesTask(requestQueue, locale), callback));
    }

    public static void sendProfileData(Context context, ProfileMessage profileMessage, ResultCallback<Void> callback) {
        AppContext.setContext(context);
        // The executor's result is not wrapped in a Request, so the caller gets no handle for this
        // call.
        RequestExecutor.execute(new SendProfileTask(requestQueue, profileMessage), callback);
    }

    public static Request requestAdClick(Context context, AdRequestWrapper adRequestWrapper, ResultCallback<JSONObject> callback) {
        AppContext.setContext(context);
        return Request.get(RequestExecutor.execute(new AdClickTask(requestQueue, adRequestWrapper), callback, adRequestWrapper.getAccessKey(), adRequestWrapper.getSecretKey()));
    }

}
