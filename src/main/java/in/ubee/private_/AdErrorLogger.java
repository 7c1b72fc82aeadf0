package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.communication.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logs the SDK's internal errors and queues them for the ERROR_UPLOAD module, which posts them to
 * the server once started. Never throws.
 */
public final class AdErrorLogger {
    private static final int MAX_QUEUED = 20;
    private static final RequestQueue requestQueue = new RequestQueue();
    private static JSONArray pending = new JSONArray();
    private static Context context;
    private static boolean uploading;

    private AdErrorLogger() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Starts uploading: sends what is queued now and every error logged later.
     * @param callback always null (UbeeInitializer); failed uploads are dropped
     */
    public static void startUpload(Context ctx, ResultCallback<Void> callback) {
        synchronized (AdErrorLogger.class) {
            context = ctx;
            uploading = true;
        }
        flush();
    }

    public static void log(String tag, Throwable t) {
        log(tag, t, Module.SDK, true);
    }

    public static void log(String tag, Throwable t, Module module) {
        log(tag, t, module, true);
    }

    /** @param report whether the error is queued for upload as well as logged */
    public static void log(String tag, Throwable t, Module module, boolean report) {
        try {
            AdLog.error(tag + ": " + RequestError.getFormattedMessage(t));
            if (report && LogSettings.remoteLogLevel <= Log.ERROR) {
                synchronized (AdErrorLogger.class) {
                    if (pending.length() < MAX_QUEUED) {
                        pending.put(new JSONObject().put("tag", tag).put("module", String.valueOf(module))
                                .put("error", RequestError.getFormattedMessage(t))
                                .put("time", System.currentTimeMillis()));
                    }
                }
                flush();
            }
        } catch (Throwable ignored) {
            // logging must never fail the caller
        }
    }

    private static void flush() {
        final JSONArray errors;
        synchronized (AdErrorLogger.class) {
            if (!uploading || context == null || pending.length() == 0) {
                return;
            }
            errors = pending;
            pending = new JSONArray();
        }
        RequestExecutor.execute(new RequestTask<Void>(requestQueue) {
            @Override
            public HttpRequest buildRequest() throws Exception {
                HttpRequest request = new HttpRequest(context, ApiUrls.errorsUrl());
                request.setJsonBody(new JSONObject().put("errors", errors));
                return request;
            }

            @Override
            public Void parseResponse(byte[] body) {
                return null;
            }
        }, new ResultCallback<Void>() {
        });
    }
}
