package in.ubee.api.ads.core;

import android.content.Context;
import android.os.SystemClock;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.communication.Request;
import in.ubee.api.exception.AdvertisementException;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.LogTag;
import in.ubee.private_.MainThread;
import in.ubee.private_.RequestError;
import in.ubee.private_.ResultCallback;
import in.ubee.private_.ScheduledTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad load: requests an ad of the wrapper's type from the ad view endpoint and hands the answer to
 * {@link #parseResponse} on the request's worker thread. Failures reach {@link #onError} once, on the
 * main thread. If no answer comes within the wrapper's timeout the load is cancelled and fails with
 * TIMEOUT; a cancelled load delivers nothing more.
 */
public abstract class AdLoadTask {
    private static final String TAG = LogTag.forClass(AdLoadTask.class);

    private final Context mContext;

    private final AdRequestWrapper mRequestWrapper;

    private final AtomicBoolean mFailed = new AtomicBoolean(false);

    private volatile boolean mCancelled;

    private volatile Request mRequest;

    public AdLoadTask(Context context, AdRequestWrapper requestWrapper) {
        this.mContext = context;
        this.mRequestWrapper = requestWrapper;
    }

    /**
     * Maps the ad JSON and delivers the ad. Called on a worker thread.
     *
     * @param requestMillis how long the request took
     */
    protected abstract void parseResponse(JSONObject json, long requestMillis) throws InvalidMappingException;

    public abstract void onError(AdError error);

    void start() {
        final long startedAt = SystemClock.elapsedRealtime();
        final ScheduledTask timeout = new ScheduledTask() {
            @Override
            public void run() {
                fail(AdError.TIMEOUT);
                mCancelled = true;
                if (mRequest != null) {
                    mRequest.cancel();
                }
            }
        };
        MainThread.postDelayed(timeout, mRequestWrapper.getTimeout(), TimeUnit.SECONDS);

        mRequest = AdRequests.requestAdView(mContext, mRequestWrapper, new ResultCallback<JSONObject>() {
            @Override
            public void onRequestFinished(JSONObject json) {
                timeout.cancel();
                if (isCancelled()) {
                    return;
                }
                if (json.length() == 0) {
                    fail(AdError.NO_FILL);
                    return;
                }
                try {
                    parseResponse(json, SystemClock.elapsedRealtime() - startedAt);
                } catch (Throwable e) {
                    AdErrorLogger.log(TAG, e, Module.ADS, true);
                    fail(AdError.INTERNAL_ERROR);
                }
            }

            @Override
            public void onRequestFailed(RequestError error) {
                timeout.cancel();
                onRequestError(error);
            }
        });
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * The format this load requests; its model class is what the answer maps to.
     */
    protected AdType getFormat() {
        return mRequestWrapper.getType();
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    protected void runOnMainThread(Runnable runnable) {
        MainThread.post(runnable);
    }

    /**
     * Reports the error to {@link #onError} on the main thread, unless the load already failed or was cancelled.
     */
    protected void fail(final AdError error) {
        if (!mCancelled && mFailed.compareAndSet(false, true)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onError(error);
                }
            });
        }
    }

    protected void onRequestError(RequestError error) {
        fail(toAdError(error));
    }

    private static AdError toAdError(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof SocketTimeoutException) {
                return AdError.TIMEOUT;
            }
            if (cause instanceof IOException || cause instanceof AdvertisementException) {
                return AdError.NETWORK_ERROR;
            }
            // An answer without a JSON object (the server's 204 when it has no ad) carries no ad.
            if (cause instanceof JSONException) {
                return AdError.NO_FILL;
            }
        }
        return AdError.INTERNAL_ERROR;
    }
}
