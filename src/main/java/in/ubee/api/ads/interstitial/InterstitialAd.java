/*
 * Public handle for one full-screen ad: loadAd fetches it, show opens it in AdActivity, and the
 * listener hears each stage. mState moves from UNLOADED to LOADING to LOADED and then FINISHED,
 * and both loadAd and show post their work to the main thread, where they read and change it. A
 * loading error drops back to UNLOADED so a retry is possible. FINISHED is final and follows a
 * show, an unsupported SDK, or an unavailable ads module. The fragment that displays the ad reads
 * mAd, mAdWebView and mScreenOrientation, and calls the notify methods for open, click and close.
 */
package in.ubee.api.ads.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;

import in.ubee.api.Ubee2.Module;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.core.AdManager;
import in.ubee.api.models.AdModel;
import in.ubee.api.models.InterstitialAdResponse;
import in.ubee.api.profile.UserProfile;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.private_.AdLog;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.AdValidator;
import in.ubee.private_.LogTag;
import in.ubee.private_.MainThread;
import in.ubee.private_.ValueUtils;

public class InterstitialAd {
	/**
	 * Lower bound, in seconds, that setRequestTimeout enforces.
	 */
	public static final int TIMEOUT_MIN = 5;
	public static final String TAG = LogTag.forName("InterstitialAd");
	AdModel mAd;
	AdWebView mAdWebView;
	final Context mContext;
	private InterstitialAdListener mListener;
	/**
	 * Seconds passed to the request wrapper. It defaults to 7 and is never below TIMEOUT_MIN once
	 * set through setRequestTimeout.
	 */
	int mRequestTimeout;
	/**
	 * -1 means unset. The first load fills it in from the current configuration.
	 */
	int mScreenOrientation;
	State mState;

	public InterstitialAd(Context context) {
		ValueUtils.checkNotNull(context, "Context");
		mContext = context.getApplicationContext();
		mRequestTimeout = 7;
		mScreenOrientation = -1;
		// Starting in FINISHED when the module is off makes any later show report REQUEST_INVALID.
		mState = (Module.ADS.isAvailable()) ? State.UNLOADED : State.FINISHED;
	}

	public void destroy() {
		// Only the web view reference is dropped. getContent returns null afterwards, while mAd
		// and mState are kept.
		mAdWebView = null;
	}

	AdModel getAd() {
		return mAd;
	}

	AdWebView getContent() {
		return mAdWebView;
	}

	public int getScreenOrientation() {
		return mScreenOrientation;
	}

	public boolean isLoaded() {
		return mState == State.LOADED;
	}

	public void loadAd() {
		// With the module unavailable the request stays null, and the posted check below reports
		// INTERNAL_ERROR unless a load is already in progress.
		AdRequest request = null;
		if (Module.ADS.isAvailable()) {
			request = new AdRequest();
			request.setUserProfile(UserProfile.getSavedProfile(mContext));
		}
		loadAd(request);
	}

	public void loadAd(final AdRequest request) {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				AdLog.info("Loading InterstitialAd" + ((request != null) ? ". " + request : ""));
				// Checks run in a fixed order: SDK version first, then module availability, then
				// the current state.
				if (!AdValidator.isSdkVersionSupported()) {
					AdLog.error("InterstitialAd.loadAd() failed. Invalid SDK Version");
					mState = State.FINISHED;
					notifyOnAdError(AdError.INVALID_SDK_VERSION);
				} else if (mState != State.LOADING && !Module.ADS.isAvailable()) {
					AdLog.error("InterstitialAd.loadAd() failed. Invalid sdk state");
					mState = State.FINISHED;
					notifyOnAdError(AdError.INTERNAL_ERROR);
				} else if (mState == State.UNLOADED) {
					// An orientation set with setScreenOrientation before the first load wins.
					// Otherwise the current one is frozen for this ad and is used to pick the ad
					// type.
					if (mScreenOrientation == -1) {
						mScreenOrientation = mContext.getResources().getConfiguration().orientation;
					}
					AdType adType = AdType.getFullscreenType(mContext, mScreenOrientation);
					AdRequestWrapper requestWrapper = new AdRequestWrapper(adType, request, mRequestTimeout);
					// Set before execute, so a second loadAd posted in the meantime reaches the
					// already-loading branch.
					mState = State.LOADING;
					AdManager.execute(new InterstitialLoader(mContext, requestWrapper) {
						@Override
						public void onAdLoaded(InterstitialAdResponse ad, AdWebView contentView) {
							mAd = ad;
							mAdWebView = contentView;
							// LOADED is set before listeners run, so isLoaded() is already true
							// inside onAdReady. Without a web view the load failed, as in onError.
							mState = (mAdWebView != null) ? State.LOADED : State.UNLOADED;
							if (mAdWebView != null) {
								notifyOnAdReady();
							} else {
								notifyOnAdError(AdError.INTERNAL_ERROR);
							}
						}

						@Override
						public void onError(AdError error) {
							// State goes back to UNLOADED, so loadAd can be called again after an
							// error.
							mState = State.UNLOADED;
							notifyOnAdError(error);
						}
					});
				} else if (mState == State.LOADING) {
					AdLog.error("InterstitialAd load error: The InterstitialAd is already loading");
				} else if (mState == State.LOADED) {
					AdLog.error("InterstitialAd load error: The InterstitialAd is loaded. Call the show method if you want to open it");
					// Loading an ad that is already loaded repeats onAdReady instead of fetching
					// again.
					notifyOnAdReady();
				} else if (mState == State.FINISHED) {
					AdLog.error("InterstitialAd load error: The InterstitialAd is finished. Create another InterstitialAd object if you wish to show interstitials");
					notifyOnAdError(AdError.REQUEST_INVALID);
				}
			}
		});
	}

	protected void notifyOnAdClosed() {
		if (mListener != null) {
			mListener.onAdClosed(this);
		}
	}

	protected void notifyOnAdError(AdError error) {
		AdLog.error("InterstitialAd error: " + error);
		if (mListener != null) {
			mListener.onAdError(this, error);
		}
	}

	protected void notifyOnAdLeftApplication() {
		if (mListener != null) {
			mListener.onAdLeftApplication(this);
		}
	}

	protected void notifyOnAdOpened() {
		if (mListener != null) {
			mListener.onAdOpened(this);
		}
	}

	protected void notifyOnAdReady() {
		AdLog.info("The InterstitialAd is ready to be shown");
		if (mListener != null) {
			mListener.onAdReady(this);
		}
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.mListener = listener;
	}

	public void setRequestTimeout(int requestTimeoutSec) {
		// Example: 3 becomes 5, while 10 stays 10. The value applies to later loads only, since
		// the wrapper is built when loading starts.
		mRequestTimeout = (requestTimeoutSec < TIMEOUT_MIN) ? TIMEOUT_MIN : requestTimeoutSec;
	}

	/**
	 * Read when loadAd picks the ad type and again when the fragment locks the screen. Changing it
	 * after loading therefore alters only the lock.
	 */
	public void setScreenOrientation(int orientation) {
		mScreenOrientation = orientation;
	}

	public void show() {
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				if (mState == State.LOADED) {
					try {
						AdActivity.startActivityToShowInterstitialAd(mContext, InterstitialAd.this);
						// FINISHED is set only after the activity has started. If the activity is
						// not declared, the state stays LOADED and show can be called again.
						mState = State.FINISHED;
					} catch (ActivityNotFoundException e) {
						AdLog.warn("InterstitialAd show error: Missing " + AdActivity.class.getName());
						notifyOnAdError(AdError.REQUEST_INVALID);
					}
				} else if (mState == State.FINISHED) {
					AdLog.error("InterstitialAd show error: The InterstitialAd is finished. Create another InterstitialAd object if you wish to show interstitials");
					notifyOnAdError(AdError.REQUEST_INVALID);
				} else {
					AdLog.error("InterstitialAd show error: The InterstitialAd needs to be loaded before trying to show it");
					notifyOnAdError(AdError.REQUEST_INVALID);
				}
			}
		});
	}
}
