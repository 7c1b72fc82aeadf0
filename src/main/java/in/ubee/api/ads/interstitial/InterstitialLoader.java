/*
 * Turns a fetched JSON ad into a rendered web view before reporting it. parseResponse maps the
 * response, then builds an AdWebView on the main thread and loads the ad into it. onAdLoaded is
 * called only when the page finishes, so the caller receives content that is already rendered.
 * Page errors and setup exceptions end in fail with an AdError. isCancelled is checked before
 * posting and again after the page finishes, so a cancelled task never reaches onAdLoaded.
 */
package in.ubee.api.ads.interstitial;

import android.content.Context;
import android.os.SystemClock;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdLoadTask;
import in.ubee.api.models.InterstitialAdResponse;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.api.ui.views.AdWebView.AdWebViewClient;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdEventTracker;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.LogTag;
import in.ubee.private_.ModelMapper;
import in.ubee.private_.RequestError;

import org.json.JSONObject;

public abstract class InterstitialLoader extends AdLoadTask {
	static final String TAG = LogTag.forClass(InterstitialLoader.class);
	long startTime;

	public InterstitialLoader(Context context, AdRequestWrapper requestWrapper) {
		super(context, requestWrapper);
	}

	public abstract void onAdLoaded(InterstitialAdResponse ad, AdWebView contentView);

	@Override
	protected void parseResponse(JSONObject response, final long timeUsed) throws InvalidMappingException {
		// Marks the start of mapping and rendering. The failure log below reports the time elapsed
		// since then.
		startTime = SystemClock.elapsedRealtime();
		final InterstitialAdResponse result = (InterstitialAdResponse) ModelMapper.map(response,
				getFormat().getModelClass());
		result.setTimeout(timeUsed);
		if (!isCancelled()) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Built inside the posted runnable because a WebView has to be created on
						// the main thread.
						final AdWebView adWebView = new AdWebView(getContext().getApplicationContext());
						adWebView.setAdWebViewClient(new AdWebViewClient() {
							@Override
							public void onPageFinished(final AdWebView view) {
								super.onPageFinished(view);
								view.prepare();
								runOnMainThread(new Runnable() {
									@Override
									public void run() {
										if (!isCancelled()) {
											InterstitialAdResponse ad = (InterstitialAdResponse) view.getAd();
											onAdLoaded(ad, view);
										}
									}
								});
							}

							@Override
							public void onError(AdWebView view, AdError error, String description, String failingUrl) {
								super.onError(view, error, description, failingUrl);
								// The error is shown in the view itself as well as being reported
								// through fail.
								view.showError(error, description);
								fail(error);
							}
						});
						adWebView.loadAd(result);
					} catch (Throwable e) {
						AdErrorLogger.log(TAG, e, Module.ADS, true);
						AdEventTracker.get(getContext()).logFailure(timeUsed, null, RequestError.getFormattedMessage(e), SystemClock.elapsedRealtime() - startTime);
						fail(AdError.INTERNAL_ERROR);
					}
				}
			});
		}
	}
}
