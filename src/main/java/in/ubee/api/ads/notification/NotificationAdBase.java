/*
 * Load task for notification ads that collects the displayable content after parsing and only then
 * reports it. The parsed ad is rejected unless some app can open its URL or it has an image URL.
 * When only the image is usable, a web view is built on the main thread and loaded with the ad. In
 * every accepted case the icon is fetched through the image loader. The web view client and the
 * icon callback each call complete() on the shared contentTimer, whose onExpired hands ad, icon
 * and web view to onContentReady on the main thread.
 */
package in.ubee.api.ads.notification;

import android.content.Context;
import android.graphics.Bitmap;

import in.ubee.api.ads.AdError;
import in.ubee.api.models.NotificationAd;
import in.ubee.api.profile.DeviceProfile;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.api.ads.core.AdLoadTask;
import in.ubee.api.Ubee2.Module;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdLog;
import in.ubee.private_.AdParser;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.AdTimer;
import in.ubee.private_.ImageLoader;
import in.ubee.private_.LogTag;
import in.ubee.private_.RequestError;
import in.ubee.private_.ResultCallback;
import in.ubee.private_.ValueUtils;

import org.json.JSONObject;

public abstract class NotificationAdBase extends AdLoadTask {
    static final String TAG = LogTag.forClass(NotificationAdBase.class);
    /**
     * Written by the load callbacks and read in onExpired; webView stays null when the ad URL can
     * be handled directly.
     */
    Bitmap icon;
    AdWebView webView;
    NotificationAd ad;
    AdTimer contentTimer = new AdTimer() {
        @Override
        protected void onExpired() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onContentReady(ad, icon, webView);
                }
            });
        }
    };

    public NotificationAdBase(Context context, AdRequestWrapper wrapper) {
        super(context, wrapper);
    }

    public abstract void onContentReady(NotificationAd notificationAd, Bitmap icon, AdWebView webView);

    @Override
    protected void parseResponse(JSONObject json, long timestamp) throws InvalidMappingException {
        ad = (NotificationAd) AdParser.parse(json, getFormat());
        ad.setTimestamp(timestamp);
        String url = ad.getUrl();
        String imageUrl = ad.getImageUrl();
        boolean canHandleUrl = DeviceProfile.canHandleUrl(getContext(), url);
        // Example: a URL no app can open and an empty image URL leaves nothing to show, so the
        // task fails with REQUEST_INVALID; the log message depends on whether the URL is null.
        if (!canHandleUrl && ValueUtils.isEmpty(imageUrl)) {
            if (ad.getUrl() != null) {
                AdLog.error("No listener for the url " + ad.getUrl());
            } else {
                AdLog.error("The notification does not have any displayable content");
            }
            fail(AdError.REQUEST_INVALID);
            return;
        }
        // Example: an unhandled URL with a non-empty image URL gives true and a timer count of 2;
        // a handled URL gives false and a count of 1, so only the icon completes it.
        final boolean loadWebView = !canHandleUrl && !ValueUtils.isEmpty(imageUrl);

        // The count matches the complete() calls to come, one from the icon and one from the web
        // view when it loads. It is started before either load begins, so a fast callback cannot
        // call complete() before start.
        contentTimer.start(loadWebView ? 2 : 1);
        if (loadWebView) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdWebView webView = new AdWebView(getContext());
                        webView.setAdWebViewClient(new AdWebView.AdWebViewClient() {
                            @Override
                            public void onPageFinished(AdWebView webView) {
                                // The outer field is set before complete() so that onExpired
                                // passes the loaded view and not null.
                                NotificationAdBase.this.webView = webView;
                                contentTimer.complete();
                            }

                            @Override
                            public void onError(AdWebView webView, AdError error, String message, String failingUrl) {
                                fail(error);
                            }
                        });
                        webView.loadAd(ad);
                    } catch (Throwable throwable) {
                        AdErrorLogger.log(TAG, throwable, Module.ADS, true);
                        fail(AdError.INTERNAL_ERROR);
                    }
                }
            });
        }

        ImageLoader.load(getContext(), ad.getIconUrl(), new ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                icon = bitmap;
                contentTimer.complete();
            }

            @Override
            public void onError(RequestError requestError) {
                // An icon failure goes to the task's request-error handling rather than completing
                // the timer.
                NotificationAdBase.this.onRequestError(requestError);
            }
        });
    }
}
