package in.ubee.api.ads;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import in.ubee.android.R;
import in.ubee.api.ads.core.AdClickTarget;
import in.ubee.api.ads.core.AdContentView;
import in.ubee.api.ads.core.AdManager;
import in.ubee.api.Ubee2;
import in.ubee.api.exception.AdvertisementRequestException;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdModel;
import in.ubee.api.profile.UserProfile;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdLog;
import in.ubee.private_.AdRequestCallback;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.AdRequester;
import in.ubee.private_.AdValidator;
import in.ubee.private_.AdVisualizationManager;
import in.ubee.private_.DeviceUtils;
import in.ubee.private_.LogTag;
import in.ubee.private_.MainThread;
import in.ubee.private_.TimeUtils;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * View to show advertisement images.
 * </p>
 * 
 * <p>
 * To load an advertisement use {@link AdView#loadAd(AdRequest)}. If you do not need to specify the {@link AdRequest}
 * object use {@link AdView#loadAd()}.
 * </p>
 * 
 * <p>
 * For notifications about the AdView status register a {@link AdViewListener} by using
 * {@link AdView#setAdListener(AdViewListener)}.
 * </p>
 * 
 * <ul>
 * <li><b>Life cycle:</b></li> <br>
 * After you call {@link AdView#loadAd(AdRequest)} to load an advertisement the AdView remains listening to certain
 * system's events such as pause, resume, attached/detached to a window... The "onPause", "onResume" and "onDestroy"
 * methods should be called from the respective Activity methods.
 * 
 * </ul>
 * 
 * @see {@link AdRequest AdRequest: to know more about the request for an advertisement}
 * 
 */
public class AdView extends AdContentView {
    protected static final boolean LOAD_ON_ATTACH_DEFAULT_VALUE = false;

    /**
     * Every request built by loadAd(AdRequest) carries this value, and getTimeout returns it.
     */
    private static final int TIMEOUT = 7;

    /**
     * Tag used while logging information for this class
     */
    public static final String TAG = LogTag.forName("AdView");

    /**
     * Value of the refresh interval when refresh is disabled
     */
    public static final int AUTO_REFRESH_DISABLED = 0;

    /**
     * Maximum value accepted for time to refresh
     */
    public static final int AUTO_REFRESH_INTERVAL_MAX = 120;

    /**
     * Minimum value accepted for time to refresh
     */
    public static final int AUTO_REFRESH_INTERVAL_MIN = (Ubee2.isInitialized()) ? 30 : 10;

    /**
     * Default value for time to refresh
     */
    public static final int AUTO_REFRESH_INTERVAL_DEFAULT = AUTO_REFRESH_INTERVAL_MIN;

    /**
     * Minimum accepted time for refresh in milliseconds
     */
    private static final long AUTO_REFRESH_INTERVAL_MIN_IN_MILLIS = AUTO_REFRESH_INTERVAL_MIN * 1000;

    /**
     * Minimum timeout value
     */
    public static final int TIMEOUT_MIN = 5;

    AdRequest mAdRequest;

    long mRequestCompletedTimestamp;

    LoadState mLoadState;

    AdRefresher mAdRefresher;

    private int mAutoRefreshInterval;

    private boolean mLoadOnAttach;

    private BroadcastReceiver mScreenStateReceiver;

    private boolean mVisible;

    private AdVisualizationManager mAdVisualizationManager;

    private OnClickListener mOnClickListener;

    private long mRequestStartedTimestamp;

    AdViewListener mAdViewListener;

    /**
     * Builds an AdView programmatically
     * 
     * @param context
     *            View's context
     */
    public AdView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Constructor used by the LayoutInflater when the xml descriptors are loaded
     * 
     * @param context
     *            View's context
     * @param attrs
     *            Custom attributes
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    /**
     * Constructor used by the LayoutInflater when the xml descriptors are loaded
     * 
     * @param context
     *            View's context
     * @param attrs
     *            Custom attributes
     * @param defStyle
     *            Default style resource identifier
     */
    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Constructor used by the LayoutInflater when the xml descriptors are loaded
     * 
     * @param context
     *            View's context
     * @param attrs
     *            Custom attributes
     * @param defStyle
     *            Default style resource identifier
     * @param defStyleRes
     *            Default style resource identifier
     */
    @SuppressLint("NewApi")
    public AdView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    /**
     * Runs the checks in order and returns true only when a request may start. A destroyed view is
     * rejected first and schedules nothing. Every other failure sets ON_AD_ERROR before
     * mAdRefresher.start(), because the refresher only schedules from LOADED or ON_AD_ERROR.
     */
    private boolean checkForErrorsBeforeLoading() {
        // Checking for destroyed instance
        if (mLoadState == LoadState.DESTROYED) {
            AdLog.error("AdView.loadAd() failed. AdView already destroyed");
            notifyAdError(AdError.REQUEST_INVALID);

            return false;
        }

        // Checking for invalid android version
        if (!AdValidator.isSdkVersionSupported()) {
            mLoadState = LoadState.ON_AD_ERROR;
            notifyAdError(AdError.INVALID_SDK_VERSION);
            // Scheduling the next refresh
            mAdRefresher.start();
            return false;
        }

        // Checking for unfinished previous request (the AdView is already trying to load a banner)
        if (mLoadState == LoadState.LOADING) {
            // A call made while a request is in flight is dropped, with no notification and no
            // rescheduling.
            return false;
        }

        // Checking for invalid sdk initialization
        if (!Ubee2.Module.ADS.isAvailable()) {
            AdLog.error("AdView.loadAd() failed. The SDK is in a invalid state. Check the log for the error that caused it");
            mLoadState = LoadState.ON_AD_ERROR;
            notifyAdError(AdError.INTERNAL_ERROR);
            // Scheduling the next refresh
            mAdRefresher.start();
            return false;
        }

        // Checking for invalid ad request
        try {
            AdRequester.validate(this);
        } catch (AdvertisementRequestException e) {
            AdLog.error("AdView.loadAd() failed. Invalid request with error: " + e.getFormattedMessage());
            mLoadState = LoadState.ON_AD_ERROR;
            notifyAdError(AdError.REQUEST_INVALID);
            // Scheduling the next refresh
            mAdRefresher.start();
            return false;

        }

        return true;
    }

    private void init(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {

            // mAutoRefreshInterval must be set before the AdRefresher is built, because its
            // constructor reads the interval. The refresher must exist before the XML setters
            // below, which may call pause() on it. In edit mode none of this runs and mAdRefresher
            // stays null.
            this.mLoadOnAttach = LOAD_ON_ATTACH_DEFAULT_VALUE;
            this.mAutoRefreshInterval = AdView.AUTO_REFRESH_INTERVAL_DEFAULT;
            this.mAdRefresher = new AdRefresher(this);
            this.mLoadState = LoadState.UNLOADED;

            // Fetching the attributes defined in the xml file and updating the default values
            if (attrs != null) {
                TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.ubAdView);
                setLoadOnAttach(styledAttrs.getBoolean(R.styleable.ubAdView_ubLoadOnAttach, LOAD_ON_ATTACH_DEFAULT_VALUE));
                // The refresher keeps the default interval it captured above. A value from XML
                // takes effect at its next start().
                setAutoRefreshInterval(styledAttrs.getInteger(R.styleable.ubAdView_ubAutoRefreshInterval, AUTO_REFRESH_INTERVAL_DEFAULT));
                styledAttrs.recycle();
            }

            // Seeds the state that onVisibilityChanged compares against, so only real transitions
            // pause or resume refreshing.
            this.mVisible = (getVisibility() == View.VISIBLE);
        }
    }

    private void notifyOnAdLeftApplication() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, so a listener set or cleared
                // after posting is the one used.
                if (AdView.this.mAdViewListener != null) {
                    AdView.this.mAdViewListener.onAdLeftApplication(AdView.this);
                }
            }
        });
    }

    private void registerScreenStateBroadcastReceiver() {
        // Registers at most one receiver, and only while auto refresh is enabled and the view is
        // attached. onDetachedFromWindow and onDestroy remove it.
        if (AdValidator.isSdkVersionSupported()) {
            try {

                // Register the visibility receiver only if the it was not registered before and the adView must refresh
                if (mScreenStateReceiver == null && isAutoRefreshEnabled() && isAttachedToTheWindow()) {

                    // Creating the receiver to visibility
                    mScreenStateReceiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {
                            // Screen events are ignored while the view is not shown, so a hidden
                            // view is not resumed on unlock.
                            if (isShown() && intent != null) {
                                String action = intent.getAction();
                                if (Intent.ACTION_USER_PRESENT.equals(action)) {
                                    mAdRefresher.resume();
                                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                                    mAdRefresher.pause();
                                }
                            }
                        }
                    };

                    // Registering the receiver for visibility
                    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(Intent.ACTION_USER_PRESENT);

                    // Registered on getContext(), so unregisterScreenStateBroadcastReceiver must
                    // use the same context.
                    getContext().registerReceiver(mScreenStateReceiver, filter);
                }
            } catch (Throwable e) {
                // Any failure while registering is logged and not rethrown.
                AdErrorLogger.log(TAG, e, Ubee2.Module.ADS);
            }
        }
    }

    private void registerVisualization() {
        // A view counts as seen only with a loaded ad, while attached and shown, on an active
        // device. Callers invoke this at each of those transitions.
        if (mLoadState == LoadState.LOADED && mAdVisualizationManager != null && isAttachedToTheWindow() && isShown()) {
            // Register the advertisement as seen if necessary
            if (DeviceUtils.isDeviceActive(getContext())) {
                mAdVisualizationManager.register(getContext());
            }
        }
    }

    private void requestAd(AdRequestWrapper adRequestWrapper) {
        AdManager.execute(new AdRequestCallback(getContext(), adRequestWrapper) {

            @Override
            public void onAdError(final AdError adError) {
                // Recording the completion time makes the next loadAd wait out the minimum
                // interval.
                mRequestCompletedTimestamp = SystemClock.elapsedRealtime();
                // State must be ON_AD_ERROR before start(), or AdRefresher.canRefresh refuses to
                // schedule.
                mLoadState = LoadState.ON_AD_ERROR;
                notifyAdError(adError);
                // Making sure that the process to refresh the banner continues
                mAdRefresher.start();
            }

            @Override
            public void onAdLoaded(final AdModel ad) {
                // The completion time and LOADED state are set later, in onAdReadyToBeShown.
                loadFrom(ad);
            }
        });
    }

    private void unregisterScreenStateBroadcastReceiver() {
        if (mScreenStateReceiver != null) {
            try {
                getContext().unregisterReceiver(mScreenStateReceiver);
                // Cleared only after a successful unregister. If it throws, the field keeps the
                // receiver and registerScreenStateBroadcastReceiver will not register a new one.
                mScreenStateReceiver = null;
            } catch (final Exception exception) {
                // Silently cancelling execution
            }
        }
    }

    /**
     * Gets the number of seconds used to defined the interval between ads
     * 
     * @return Seconds
     */
    public int getAutoRefreshInterval() {
        return mAutoRefreshInterval;
    }

    /**
     * Gets the number of milliseconds used to defined the interval between ads
     * 
     * @return Milliseconds
     */
    public long getAutoRefreshIntervalInMillis() {
        // 30 seconds gives 30000. Disabled (0) gives 0.
        return TimeUnit.SECONDS.toMillis(getAutoRefreshInterval());
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getTimeout() {
        return TIMEOUT;
    }

    /**
     * Verifies if the automatic refresh for the loaded advertisements is enabled
     * 
     * @return true is it is enable and false if it is not
     */
    public boolean isAutoRefreshEnabled() {
        // The setter stores either 0 or a value within [AUTO_REFRESH_INTERVAL_MIN,
        // AUTO_REFRESH_INTERVAL_MAX].
        return mAutoRefreshInterval != AUTO_REFRESH_DISABLED;
    }

    /**
     * Verifies if the AdView is loaded
     * 
     * @return True if the AdView is loaded and false if it is not
     */
    public final boolean isLoaded() {
        return mLoadState == LoadState.LOADED;
    }

    /**
     * Verifies if the AdView is loading an advertisement
     * 
     * @return True if loading for an new advertisement and false if not
     */
    public final boolean isLoading() {
        return mLoadState == LoadState.LOADING;
    }

    /**
     * Requests an advertisement.
     */
    public final void loadAd() {
        AdRequest adRequest = null;

        // When the ADS module is unavailable, a null request is passed on and
        // checkForErrorsBeforeLoading rejects it.
        if (Ubee2.Module.ADS.isAvailable()) {
            adRequest = new AdRequest();
            adRequest.setUserProfile(UserProfile.getSavedProfile(getContext()));
        }

        this.loadAd(adRequest);
    }

    /**
     * Request an advertisement
     * 
     * @param adRequest
     *            Used to personalize the advertisement for a specific user
     */
    public final void loadAd(AdRequest adRequest) {
        AdLog.debug("AdView is loading" + ((adRequest != null) ? (". " + adRequest) : ""));

        this.mRequestStartedTimestamp = SystemClock.elapsedRealtime();

        // On success the pending refresh is paused first, so it cannot fire a second load while
        // this one starts.
        if (checkForErrorsBeforeLoading()) {
            // Pauses as soon as possible the banner refresher to assure that no requests will be made
            mAdRefresher.pause();

            // Stored before either branch, because a delayed refresh reloads with view.mAdRequest.
            this.mAdRequest = adRequest;

            // If AUTO_REFRESH_INTERVAL_MIN seconds have already elapsed then the loading will start
            if (TimeUtils.hasElapsed(mRequestCompletedTimestamp, AUTO_REFRESH_INTERVAL_MIN_IN_MILLIS)) {
                mLoadState = LoadState.LOADING;
                requestAd(new AdRequestWrapper(getType(), mAdRequest, TIMEOUT));
            } else {
                // AUTO_REFRESH_INTERVAL_MIN is fixed when the class loads: 30 seconds if Sdk was
                // initialized by then, otherwise 10.
                long delayMillis = SystemClock.elapsedRealtime() - mRequestCompletedTimestamp;
                // This is the remaining wait: with a 30000 ms minimum and the last request
                // completed 12000 ms ago, the delay is 18000 ms. startWithDelay schedules only
                // when AdRefresher.canRefresh holds, so with auto refresh disabled or the view
                // hidden nothing is requested.
                delayMillis = AUTO_REFRESH_INTERVAL_MIN_IN_MILLIS - delayMillis;

                // The delay will be the right amount of time for the loading to start
                mAdRefresher.startWithDelay(delayMillis);
            }
        }
    }

    @Override
    public void loadFrom(Ad ad) {
        super.loadFrom(ad);
    }

    /**
     * Used by the manager to notify the developers of an error has occurred
     * 
     * @param errorCode
     *            Which error occurred
     */
    protected final void notifyAdError(final AdError errorCode) {
        // The error is logged at once. Delivery to the listener is posted and skipped when no
        // listener is set.
        AdLog.error("AdView error: " + errorCode);

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (AdView.this.mAdViewListener != null) {
                    AdView.this.mAdViewListener.onAdError(AdView.this, errorCode);
                }
            }
        });
    }

    /**
     * Notifies the developers that an advertisement is ready to be shown
     */
    protected final void notifyAdViewReady() {
        AdLog.debug("AdView is ready");

        MainThread.post(new Runnable() {

            @Override
            public void run() {
                if (AdView.this.mAdViewListener != null) {
                    AdView.this.mAdViewListener.onAdViewReady(AdView.this);
                }
            }
        });

    }

    @Override
    protected void onAdClick(AdModel ad, AdClickTarget target) {
        // A non-null visualization manager means onAdReadyToBeShown has run, so clicks before any
        // ad is ready are ignored. The custom click listener runs before the click activity
        // starts.
        if (mAdVisualizationManager != null) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this);
            }

            AdActivity.startActivityToManageAdClick(getContext(), ad, target);
            notifyOnAdLeftApplication();
        }
    }

    @Override
    protected final void onAdErrorReceived(AdError adError) {
        // Unlike the error path in requestAd, this does not update mRequestCompletedTimestamp, so
        // the next load is not held back by it. State is set before start() for the same reason as
        // there.
        mLoadState = LoadState.ON_AD_ERROR;
        notifyAdError(adError);

        // Making sure that the process to refresh the banner continues
        mAdRefresher.start();

    }

    @Override
    protected final void onAdReadyToBeShown(AdModel ad) {
        // Order matters: registerVisualization needs the manager and LOADED state, and
        // mAdRefresher.start() schedules only from LOADED.
        mRequestCompletedTimestamp = SystemClock.elapsedRealtime();
        mAdVisualizationManager = new AdVisualizationManager(ad);
        mLoadState = LoadState.LOADED;
        notifyAdViewReady();
        registerVisualization();

        // Making sure that the process to refresh the banner continues
        mAdRefresher.start();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Nothing runs in the layout editor, where init left the refresher unset.
        if (!isInEditMode()) {

            // Executes the tasks that require a supported android version
            if (AdValidator.isSdkVersionSupported()) {

                // Verifies if the process for registering the ad as seen has to be restarted
                registerVisualization();

                // Register the receivers
                registerScreenStateBroadcastReceiver();
            }

            // This delayed action has all to do if the load on attach is active.
            if (mLoadState == LoadState.UNLOADED && mLoadOnAttach) {
                // Starting the request with a postDelayed in order to make sure that everything is already ready
                postDelayed(new Runnable() {
                    // Runs only for a view still UNLOADED, so reattaching after a load does not
                    // request again. It passes the stored mAdRequest rather than building one with
                    // the saved profile as loadAd() does. The 50 ms delay lets attachment finish
                    // first.
                    @Override
                    public void run() {
                        // Starting ad request
                        AdView.this.loadAd(mAdRequest);
                    }
                }, 50);
            }
        }
    }

    /**
     * <p>
     * <b>Highly recommended</b>
     * </p>
     * 
     * To be called before the Activity/ Fragment in which The AdView is used is not in use anymore
     */
    public void onDestroy() {
        // On an unsupported SDK version nothing here runs and the view is not marked DESTROYED.
        if (AdValidator.isSdkVersionSupported()) {
            AdValidator.logMethodCall("AdView onDestroy method");
            // DESTROYED is set first so checkForErrorsBeforeLoading rejects any later loadAd,
            // including one from a refresh already running. Disabling refresh keeps canRefresh
            // false. setAutoRefreshDisabled registers no receiver, so unregistering afterwards
            // leaves none.
            mLoadState = LoadState.DESTROYED;
            mAdRefresher.pause();
            setAutoRefreshDisabled();
            unregisterScreenStateBroadcastReceiver();
            setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // In the layout editor init left the refresher unset, so nothing runs there.
        if (!isInEditMode() && AdValidator.isSdkVersionSupported()) {
            // onAttachedToWindow registers the receiver again. Pausing keeps the remaining delay
            // for resume().
            unregisterScreenStateBroadcastReceiver();

            // Pausing the banner refresher
            mAdRefresher.pause();
        }
    }

    /**
     * <p>
     * <b>Highly recommended</b>
     * </p>
     * 
     * To be called every time the Activity/ Fragment in which The AdView is used is in the background
     */
    public void onPause() {
        if (AdValidator.isSdkVersionSupported()) {
            AdValidator.logMethodCall("AdView onPause method");

            // Pauses the automatic AdView refresher
            mAdRefresher.pause();
        }
    }

    /**
     * <p>
     * <b>Highly recommended</b>
     * </p>
     * 
     * To be called every time the Activity/ Fragment in which The AdView is used is in the foreground
     */
    public void onResume() {
        // resume() schedules only when AdRefresher.canRefresh holds: shown, attached, refresh
        // enabled, and with a loaded or failed ad.
        if (AdValidator.isSdkVersionSupported()) {
            AdValidator.logMethodCall("AdView onResume method");

            // Verifies if the auto refresh should be started
            registerVisualization();

            // Resumes the automatic AdView refresher
            mAdRefresher.resume();
        }

    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // visibility belongs to changedView, which may be this view or an ancestor. mVisible lets
        // each transition into or out of VISIBLE act only once.
        if (!isInEditMode() && AdValidator.isSdkVersionSupported()) {
            // if the visibility changed from GONE, INVISIBLE to VISIBLE
            if (!mVisible && (visibility == View.VISIBLE)) {
                mVisible = true;
                registerVisualization();
                mAdRefresher.resume();
            } else if (mVisible && (visibility != View.VISIBLE)) {
                mVisible = false;
                mAdRefresher.pause();
            }
        }
    }

    /**
     * Registers listeners for the AdView events
     * 
     * @param adViewListener
     *            Listener previously created
     */
    public final void setAdListener(AdViewListener adViewListener) {
        // May be null, in which case posted notifications do nothing.
        this.mAdViewListener = adViewListener;
    }

    /**
     * Disable the automatic refresh of the AdView
     */
    public void setAutoRefreshDisabled() {
        this.setAutoRefreshInterval(AUTO_REFRESH_DISABLED);
    }

    /**
     * Sets a interval (in seconds) for the auto refresh of the advertisement e.g. 120 seconds are 2 minutes. Any value
     * below {@link #AUTO_REFRESH_INTERVAL_MIN} seconds will be reset to {@value #AUTO_REFRESH_INTERVAL_MIN} seconds
     * 
     * @param seconds
     *            The interval between requests for advertisements
     */
    public void setAutoRefreshInterval(int seconds) {
        // Clamps the value: -5 or 0 disables refresh, 5 becomes AUTO_REFRESH_INTERVAL_MIN, 200
        // becomes 120, and 60 stays 60. A refresh already scheduled keeps its delay; the new
        // interval applies from the next start().
        if (seconds <= AUTO_REFRESH_DISABLED) {
            mAutoRefreshInterval = AUTO_REFRESH_DISABLED;
            mAdRefresher.pause();
        } else if (seconds < AUTO_REFRESH_INTERVAL_MIN) {
            mAutoRefreshInterval = AUTO_REFRESH_INTERVAL_MIN;
        } else if (seconds > AUTO_REFRESH_INTERVAL_MAX) {
            mAutoRefreshInterval = AUTO_REFRESH_INTERVAL_MAX;
        } else {
            mAutoRefreshInterval = seconds;
        }

        // Attempting to register the receiver for screen state changed
        registerScreenStateBroadcastReceiver();
    }

    /**
     * Requests an advertisement to be loaded as soon as it is attached.
     * 
     * @param loadOnAttach
     *            True if the ad should be requested to load as soon the view is attached and false if not.
     */
    public void setLoadOnAttach(boolean loadOnAttach) {
        this.mLoadOnAttach = loadOnAttach;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Not passed to View, so the listener fires only through onAdClick, for clicks on a ready
        // ad.
        this.mOnClickListener = listener;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setTimeout(int timeout) {
        // The argument is ignored, and requests keep using TIMEOUT.
        return;
    }

}
