/*
 * Entry point for native ad requests. requestAd first checks the SDK version and the ads module,
 * and reports any failure to the listener. Otherwise it wraps the request for the NATIVE_LARGE
 * type and runs a NativeAdLoader through AdManager. The loader's success and error callbacks both
 * reach the listener through MainThread.post, with the ad wrapped in a NativeAdResponse.
 */
package in.ubee.api.ads.nativeads;

import android.content.Context;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.core.AdManager;
import in.ubee.api.Ubee2.Module;
import in.ubee.api.models.NativeAd;
import in.ubee.private_.AdLog;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.AdValidator;
import in.ubee.private_.MainThread;

/**
 * <p>Use the NativeAdManager to request native ad from your application</p>
 */
public final class NativeAdManager {
    /**
     * Returns false only after it has queued the error callback, so callers just return. The
     * version check runs before the module check, so an unsupported SDK reports
     * INVALID_SDK_VERSION even when the module is also unavailable.
     */
    private static boolean checkForErrorsBeforeRequesting(final RequestListener listener) {
        if (!AdValidator.isSdkVersionSupported()) {
            AdLog.error("AdView.loadAd() failed. AdView already destroyed");
            notifyAdError(listener, AdError.INVALID_SDK_VERSION);
            return false;
        }
        if (!Module.ADS.isAvailable()) {
            AdLog.error("NativeAdManager.requestAd() failed. The SDK is in a invalid state. Check the log for the error that caused it");
            notifyAdError(listener, AdError.INTERNAL_ERROR);
            return false;
        }
        return true;
    }

    static void notifyAdError(final RequestListener listener, final AdError error) {
        // Posting keeps onAdError on the main thread, whichever thread detected the failure.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdError(error);
            }
        });
    }

    /**
     * Requests a native ad; the result is delivered to the given listener.
     *
     * @param context   the context used for the request
     * @param adRequest the request parameters
     * @param listener  receives the ad or the error
     */
    public static void requestAd(Context context, AdRequest adRequest, final RequestListener listener) {
        if (!checkForErrorsBeforeRequesting(listener)) {
            return;
        }
        // A null adRequest is allowed here; the log line then leaves it out.
        AdLog.info("Requesting NativeAd" + (adRequest != null ? ". " + adRequest : ""));
        AdRequestWrapper wrapper = new AdRequestWrapper(AdType.NATIVE_LARGE, adRequest, 7);
        AdManager.execute(new NativeAdLoader(context, wrapper) {
            @Override
            public void onError(AdError error) {
                AdLog.info("NativeAd request has failed with error: " + error);
                notifyAdError(listener, error);
            }

            @Override
            protected void onAdLoaded(NativeAd ad) {
                AdLog.info("NativeAd received");
                // Built before posting, so the listener receives a response whose impression
                // tracker is already created.
                final NativeAdResponse nativeAdResponse = new NativeAdResponse(ad);
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdReceived(nativeAdResponse);
                    }
                });
            }
        });
    }

    public interface RequestListener {
        void onAdReceived(NativeAdResponse response);

        void onAdError(AdError error);
    }
}
