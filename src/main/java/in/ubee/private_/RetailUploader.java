/*
 * Posts a retail's address as JSON through a RetailRequests.ServerRequest and ignores the answer's
 * body. The outcome arrives on the worker thread through ResultCallback, whose default onSuccess
 * and onError forward to the two overridden methods. Those methods hop to the main thread before
 * calling the listener, so the listener only ever runs there.
 */
package in.ubee.private_;

import android.content.Context;
import android.location.Address;

import in.ubee.api.communication.CommunicationApi;
import in.ubee.api.communication.listeners.RetailDataUploadListener;
import in.ubee.api.exception.util.ExceptionMapping;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a retail's address to the server; the listener hears the outcome on the main thread.
 */
public final class RetailUploader {
    private RetailUploader() {
    }

    public static void upload(Context context, String retailId, Address address, final RetailDataUploadListener listener) throws JSONException {
        // Both checks run on the caller's thread before any request is created.
        ValueUtils.checkNotEmpty(retailId, "Retail Id");
        ValueUtils.checkNotNull(address, "Address");
        RetailRequests.ServerRequest<Void> request = new RetailRequests.ServerRequest<Void>(context,
                CommunicationApi.getUploadUrl(retailId).getUrl(), null) {
            @Override
            public Void parseResponse(byte[] body) {
                return null;
            }
        };
        // Set before submit so that buildRequest finds it and attaches it as the JSON body.
        request.body = toJson(address);
        RetailRequests.submit(request, new ResultCallback<Void>() {
            @Override
            public void onRequestFinished(Void result) {
                // onRequestFinished is called on the worker thread; posting moves the listener
                // call to the main thread.
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRequestFinished();
                    }
                });
            }

            @Override
            public void onRequestFailed(final RequestError error) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // The RequestError is converted by ExceptionMapping before the listener
                        // sees it.
                        listener.onRequestFailed(ExceptionMapping.parseException(error));
                    }
                });
            }
        });
    }

    private static JSONObject toJson(Address address) throws JSONException {
        JSONArray lines = new JSONArray();
        // The bound is inclusive; getMaxAddressLineIndex returns -1 for an address with no lines,
        // which leaves the array empty.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.put(address.getAddressLine(i));
        }
        // org.json's put with a null value removes the key, so missing address parts are left out
        // of the JSON instead of being sent as null.
        JSONObject json = new JSONObject().put("lines", lines)
                .put("locality", address.getLocality())
                .put("admin_area", address.getAdminArea())
                .put("postal_code", address.getPostalCode())
                .put("country_code", address.getCountryCode());
        // Coordinates are sent only as a pair, never one without the other.
        if (address.hasLatitude() && address.hasLongitude()) {
            json.put("latitude", address.getLatitude()).put("longitude", address.getLongitude());
        }
        return json;
    }
}
