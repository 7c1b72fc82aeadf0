/*
 * Fragment that shows a notification ad in a scrollable AdWebView. The ad is carried in the
 * arguments bundle and read back both for the model and for the view. A load error closes the
 * fragment. Links clicked inside the page open in a browser only when some app can handle them,
 * and attaching forces the host activity into sensor portrait.
 */
package in.ubee.api.ads.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import in.ubee.api.ads.AdError;
import in.ubee.api.models.AdModel;
import in.ubee.api.models.NotificationAd;
import in.ubee.api.profile.DeviceProfile;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.private_.AdFragment;
import in.ubee.private_.AdLog;
import in.ubee.private_.IntentFactory;
import in.ubee.private_.LogTag;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotificationAdFragment extends AdFragment {
    public static final String TAG = LogTag.forClass(NotificationAdFragment.class);

    /**
     * The ad goes into the arguments bundle under "Ad" so it survives fragment recreation. getAdModel
     * and createAdView read the same key.
     */
    public static NotificationAdFragment newInstance(NotificationAd ad) {
        Bundle args = new Bundle();
        args.putSerializable("Ad", ad);
        NotificationAdFragment fragment = new NotificationAdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AdModel getAdModel() {
        return (AdModel) getArguments().get("Ad");
    }

    @Override
    public View createAdView() {
        AdWebView webView = new AdWebView(getActivity());
        // Both scroll bars are enabled so content larger than the fragment can be scrolled.
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setAdWebViewClient(new AdWebView.AdWebViewClient() {
            @Override
            public void onError(AdWebView webView, AdError error, String message, String failingUrl) {
                AdLog.error("Notification ad display content error: " + error);
                // A display error closes the fragment rather than leaving an empty page on screen.
                NotificationAdFragment.this.close();
            }

            @Override
            public void onUrlClick(AdWebView webView, String url) {
                // Checking first keeps startActivity from throwing when no app handles the URL;
                // unhandled links are only logged.
                if (DeviceProfile.canHandleUrl(webView.getContext(), url)) {
                    webView.getContext().startActivity(IntentFactory.createBrowserIntent(webView.getContext(), url));
                } else {
                    AdLog.info("Notification content error: No activity found to handle the url " + url);
                }
            }
        });
        // Loads the same ad object that getAdModel returns, read again from the arguments.
        webView.loadAd((NotificationAd) getArguments().get("Ad"));
        return webView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set on the host activity in onAttach, which runs before the ad view is created, so the
        // orientation is requested before the ad is shown.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
