/*
 * Displays the pending interstitial inside an activity. onAttach takes it from AdManager and locks
 * the activity's orientation. createAdView moves its preloaded web view into the fragment and
 * reports it as opened. onDestroy reports it as closed and releases it. A click in the page is
 * reported as leaving the application before the click is passed on to AdActivity.
 */
package in.ubee.api.ads.interstitial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.core.AdClickTarget;
import in.ubee.api.ads.core.AdManager;
import in.ubee.api.models.AdModel;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.api.ui.views.AdWebView.AdWebViewClient;
import in.ubee.private_.AdFragment;
import in.ubee.private_.LogTag;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InterstitialAdFragment extends AdFragment {
	public static final String TAG = LogTag.forClass(InterstitialAdFragment.class);
	InterstitialAd interstitialAd;

	public static InterstitialAdFragment newInstance() {
		return new InterstitialAdFragment();
	}

	@Override
	public AdModel getAdModel() {
		return (interstitialAd == null) ? null : interstitialAd.getAd();
	}

	@Override
	public View createAdView() {
		AdWebView content = null;
		if (interstitialAd != null) {
			content = interstitialAd.getContent();
			// A view can have only one parent, so the web view is detached from any earlier
			// container before it is returned.
			ViewGroup parent = (ViewGroup) content.getParent();
			if (parent != null) {
				parent.removeView(content);
			}
			content.setAdWebViewClient(new AdWebViewClient() {
				@Override
				public void onUrlClick(AdWebView view, String url) {
					interstitialAd.notifyOnAdLeftApplication();
					AdActivity.startActivityToManageAdClick(getActivity(), interstitialAd.getAd(), AdClickTarget.create(interstitialAd.getAd(), url));
				}
			});
			interstitialAd.notifyOnAdOpened();
		}
		return content;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			interstitialAd = AdManager.getInstance().getInterstitialAd();
			if (interstitialAd != null) {
				// Only landscape maps to sensor landscape. Any other value, including -1, locks to
				// sensor portrait.
				if (interstitialAd.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
			}
		} catch (Throwable e) {
			// Any failure while fetching the ad or locking orientation is logged and leaves the
			// fragment attached.
			logError(TAG, e);
		}
	}

	@Override
	public void onDestroy() {
		if (interstitialAd != null) {
			interstitialAd.notifyOnAdClosed();
			interstitialAd.destroy();
			// Cleared so that getAdModel returns null and createAdView returns no view afterwards.
			interstitialAd = null;
		}
		super.onDestroy();
	}
}
