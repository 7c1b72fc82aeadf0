package in.ubee.api.ads;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import in.ubee.android.R;
import in.ubee.api.Ubee2.Module;
import in.ubee.api.UbeeInitializer;
import in.ubee.api.ads.core.AdClickTarget;
import in.ubee.api.ads.core.AdManager;
import in.ubee.api.ads.interstitial.InterstitialAd;
import in.ubee.api.ads.interstitial.InterstitialAdFragment;
import in.ubee.api.ads.notification.NotificationAdFragment;
import in.ubee.api.models.AdModel;
import in.ubee.api.models.NotificationAd;
import in.ubee.private_.AdClickFragment;
import in.ubee.private_.AdErrorLogger;
import in.ubee.private_.AdFragment;
import in.ubee.private_.LogTag;
import in.ubee.private_.WebContentFragment;

/**
 * {@link Activity} of Ads to manage ad banner clicks or to show fullscreen ad banners.<br/>
 *
 * Modes:<br/>
 * - To show an {@link InterstitialAd}<br/>
 * - To show a {@link NotificationAd} content<br/>
 * - To show an {@link AdModel} content url in a web view<br/>
 * - To manage an {@link AdModel} click.<br/>
 */
@SuppressLint("Registered")
public class AdActivity extends Activity {
    /**
     * Log identifier
     */
    private static final String TAG = LogTag.forClass(AdActivity.class);

    /**
     * Extra parameter for the {@link Activity#getIntent()} to set the {@link AdActivityMode} of the
     * {@link AdActivity}, identifies which is the fragment to create.
     */
    private static final String EXTRA_PARAM_EXECUTION_MODE = "ExecutionMode";

    /**
     * Extra parameter for the {@link Activity#getIntent()} to set the {@link AdModel} content to show.
     */
    private static final String EXTRA_PARAM_ADVERTISEMENT = "advertisement";

    /**
     * Extra parameter for the {@link Activity#getIntent()} to set the urls defined in the {@link AdModel}.
     */
    private static final String EXTRA_PARAM_AD_CLICK_URLS = "ad_click_urls";

    /**
     * The current {@link AdActivity} Execution Mode
     */
    private AdActivityMode mMode;

    /**
     * The {@link AdFragment} instantiated from the {@link AdActivityMode}
     */
    private AdFragment mAdFragment;

    /**
     * Create a new {@link AdActivity} for showing an interstitial ad banner.
     * @param context the context.
     * @param interstitialAd the {@link InterstitialAd}.
     * @return true when the {@link AdActivity} is started successfully.
     */
    public static boolean startActivityToShowInterstitialAd(Context context, InterstitialAd interstitialAd) {
        // Only a loaded ad is accepted. It is handed over through AdManager rather than the
        // intent, and onDestroy clears it again in this mode.
        boolean validData = interstitialAd != null && interstitialAd.isLoaded();

        if(validData) {
            AdManager.getInstance().setInterstitialAd(interstitialAd);
            startActivity(context, AdActivityMode.SHOW_INTERSTITIAL_AD_BANNER, null, null);
        }
        return validData;
    }

    /**
     * Create a new {@link AdActivity} for showing content of a notification ad banner.
     * @param context the context.
     * @param notificationAd the {@link NotificationAd}.
     * @return true when the {@link AdActivity} is started successfully.
     */
    public static boolean startActivityToShowNotificationAd(Context context, NotificationAd notificationAd) {
        boolean validData = notificationAd != null;

        if(validData) {
            // The notification ad travels as the serializable AdModel extra and is cast back to
            // NotificationAd when the fragment is built.
            startActivity(context, AdActivityMode.SHOW_NOTIFICATION_AD_BANNER, notificationAd, null);
        }
        return validData;
    }

    /**
     * Create a new {@link AdActivity} for showing content of an ad content url in a web view.
     * @param context the context.
     * @param adClickUrls the {@link AdClickTarget}.
     * @return true when the {@link AdActivity} is started successfully.
     */
    public static boolean startActivityToShowAdContentInWebView(Context context, AdClickTarget adClickUrls) {
        boolean validData = adClickUrls != null;

        if(validData) {
            startActivity(context, AdActivityMode.SHOW_AD_CONTENT_IN_WEB_VIEW, null, adClickUrls);
        }
        return validData;
    }

    /**
     * Create a new {@link AdActivity} for managing the click on an {@link AdModel}.
     * @param context the context.
     * @param advertisement the {@link AdModel}.
     * @param adClickUrls the {@link AdClickTarget}.
     * @return true when the {@link AdActivity} is started successfully.
     */
    public static boolean startActivityToManageAdClick(Context context, AdModel advertisement, AdClickTarget adClickUrls) {
        // Click handling needs both the ad and its targets. If either is null, this returns false
        // without starting anything.
        boolean validData = advertisement != null && adClickUrls != null;

        if(validData) {
            startActivity(context, AdActivityMode.MANAGE_AD_CLICK, advertisement, adClickUrls);
        }
        return validData;
    }

    /**
     * Start {@link Activity} for the {@link AdActivityMode}.
     * @param context the context.
     * @param mode the {@link AdActivityMode}.
     * @param advertisement the {@link AdModel}.
     * @param adClickUrls the {@link AdClickTarget}.
     */
    private static void startActivity(Context context, AdActivityMode mode, AdModel advertisement, AdClickTarget adClickUrls) {
        Intent intentActivity = new Intent(context, AdActivity.class);

        // Set the execution mode
        if(mode != null) {
            intentActivity.putExtra(EXTRA_PARAM_EXECUTION_MODE, mode);
        }

        // Set the ad model for the mode
        if(advertisement != null) {
            intentActivity.putExtra(EXTRA_PARAM_ADVERTISEMENT, advertisement);
        }

        // Set the parameters for the mode
        if(adClickUrls != null) {
            intentActivity.putExtra(EXTRA_PARAM_AD_CLICK_URLS, adClickUrls);
        }

        // New task if is not started from an activity
        if(!(context instanceof Activity)) {
            // On Android, starting an activity from a non-Activity context without
            // FLAG_ACTIVITY_NEW_TASK throws.
            intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intentActivity);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Initializes the SDK here too, since the activity can be created (for example after
            // its process restarts) without the app's own init call having run. Modules already
            // done are skipped.
            UbeeInitializer.initialize(this, Module.SDK);

            // When ads are unavailable, no fragment is added and onResume finishes the activity.
            if (Module.ADS.isAvailable()) {
                mMode = getExecutionMode(savedInstanceState, getIntent());
                // Applied before the fragment's views are created so that the theme takes effect.
                setThemeByMode(mMode);

                // After recreation, the fragment manager restores the fragment under TAG. Reusing
                // it avoids adding a second copy.
                mAdFragment = (AdFragment)getFragmentManager().findFragmentByTag(TAG);
                if(mAdFragment == null) {
                    mAdFragment = newAdFragmentByMode(mMode, getIntent());
                    getFragmentManager()
                            .beginTransaction()
                            .add(android.R.id.content, mAdFragment, TAG)
                            .commit();
                }
            }
        } catch (Throwable t) {
            onError(t);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!Module.ADS.isAvailable()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // A fragment that handles back itself returns true. With no fragment, or a false
            // result, the default back behavior runs.
            if( (mAdFragment != null ? mAdFragment.handleBackPressed() : false) == false) {
                super.onBackPressed();
            }
        } catch (Throwable t) {
            onError(t);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key as the intent extra so getExecutionMode can read either bundle.
        // mMode is null when ads were unavailable in onCreate.
        outState.putSerializable(EXTRA_PARAM_EXECUTION_MODE, mMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mMode == AdActivityMode.SHOW_INTERSTITIAL_AD_BANNER) {
            // Drops the interstitial held by AdManager so it does not outlive this activity.
            AdManager.getInstance().setInterstitialAd(null);
        }
        super.onDestroy();
    }

    /**
     * Returns the latest {@link AdActivityMode}, if
     * it has never been saved scans the bundle in the intent.
     * @param savedInstanceState the savedInstanceState.
     * @param intent the intent.
     * @return the {@link AdActivityMode} or null.
     */
    private static AdActivityMode getExecutionMode(Bundle savedInstanceState, Intent intent) {
        // A saved state takes priority over the intent. An intent with no extras makes this throw,
        // which onCreate reports through onError before finishing.
        Bundle bundle = savedInstanceState == null ? intent.getExtras() : savedInstanceState;
        return (AdActivityMode)bundle.getSerializable(EXTRA_PARAM_EXECUTION_MODE);
    }

    /**
     * Creates and return a new {@link AdFragment} by the {@link AdActivityMode}.
     * @param mode the {@link AdActivityMode}.
     * @param intent the {@link Intent} used for to start the activity.
     * @return the {@link AdFragment} or null.
     */
    private static AdFragment newAdFragmentByMode(AdActivityMode mode, Intent intent) {
        AdModel ad = (AdModel)intent.getSerializableExtra(EXTRA_PARAM_ADVERTISEMENT);
        AdClickTarget adClick = (AdClickTarget)intent.getSerializableExtra(EXTRA_PARAM_AD_CLICK_URLS);

        AdFragment fragment = null;
        // Each mode reads only the extras its start method put in. The web view mode needs
        // adClick, and the click mode needs both ad and adClick. A null mode throws here.
        switch (mode) {
            case SHOW_INTERSTITIAL_AD_BANNER:
                fragment = InterstitialAdFragment.newInstance();
                break;
            case SHOW_NOTIFICATION_AD_BANNER:
                fragment = NotificationAdFragment.newInstance((NotificationAd)ad);
                break;
            case SHOW_AD_CONTENT_IN_WEB_VIEW:
                fragment = WebContentFragment.newInstance(adClick.getUrl());
                break;
            case MANAGE_AD_CLICK:
                fragment = AdClickFragment.newInstance(ad, adClick);
                break;
        }
        return fragment;
    }

    /**
     * Reports the error and finishes this activity.
     * @param error the {@link Throwable} to log.
     */
    private void onError(Throwable error) {
        // Reports against the ADS module and always finishes, so a failure ends the activity.
        AdErrorLogger.log(TAG, error, Module.ADS, true);
        finish();
    }

    /**
     * Sets the theme to apply for the {@link AdActivity}.
     * @param mode the {@link AdActivityMode}.
     */
    private void setThemeByMode(AdActivityMode mode) {
        // Only the web view mode gets the action bar theme. Other modes keep the activity's
        // declared theme.
        if (mode == AdActivityMode.SHOW_AD_CONTENT_IN_WEB_VIEW) {
            setTheme(R.style.Theme_UBAdActivity_ActionBar);
        }
    }

    /**
     * Returns a log message for the {@link AdActivityMode}.
     * @param mode the {@link AdActivityMode}.
     * @param fragmentRunning a flag to know if the {@link AdFragment} is running.
     * @return the display {@link String}.
     */
    private static String getLogMessageByMode(AdActivityMode mode, boolean fragmentRunning) {
        String msg = (fragmentRunning ? "Restarting" : "Creating") + " AdActivity ";
        switch (mode) {
            case SHOW_INTERSTITIAL_AD_BANNER:
                msg += "to show interstitial ad";
                break;
            case SHOW_NOTIFICATION_AD_BANNER:
                msg += "to show notification ad";
                break;
            case SHOW_AD_CONTENT_IN_WEB_VIEW:
                msg += "to show content using web view";
                break;
            case MANAGE_AD_CLICK:
                msg += "for managing ad click";
                break;
        }
        return msg;
    }
}
