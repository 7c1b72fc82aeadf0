/*
 * Runs the click flow for one ad, with the ad and its target carried in the argument bundle.
 * onCreate sends the click report, and its callback, on success or failure, hands a URL to
 * openTarget. openTarget runs on the main thread, records the departure time in mLeftAt, and
 * launches either a browser intent or the SDK's ad activity. When onResume later finds mLeftAt
 * nonzero, it reports the time away to the ad's back-to-app URL and closes the fragment.
 */
package in.ubee.private_;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.core.AdClickTarget;
import in.ubee.api.ads.core.AdRequests;
import in.ubee.api.models.AdModel;
import in.ubee.api.profile.DeviceProfile;

import org.json.JSONObject;

/**
 * Handles a click on an ad: reports it to the server (whose answer may name the final target URL),
 * opens the target in an app that handles it or else in the SDK's web view, and when the user comes
 * back reports how long they were away, then closes.
 */
public class AdClickFragment extends AdFragment {
    private static final String TAG = LogTag.forClass(AdClickFragment.class);

    private static final String ARG_AD = "Ad";

    private static final String ARG_TARGET = "Target";

    /** When the target was opened (elapsed realtime), 0 before. */
    private long mLeftAt;

    /**
     * Both values go into the arguments rather than fields, because Android restores arguments
     * when it rebuilds the fragment.
     */
    public static AdClickFragment newInstance(AdModel ad, AdClickTarget target) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_AD, ad);
        args.putSerializable(ARG_TARGET, target);
        AdClickFragment fragment = new AdClickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AdModel getAdModel() {
        return (AdModel) getArguments().getSerializable(ARG_AD);
    }

    @Override
    public View createAdView() {
        // A centred progress spinner is all that shows while the click report and the launch are
        // under way.
        FrameLayout layout = new FrameLayout(getActivity());
        layout.addView(new ProgressBar(getActivity()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen already reported its click.
        if (savedInstanceState == null) {
            final AdClickTarget target = (AdClickTarget) getArguments().getSerializable(ARG_TARGET);
            AdRequests.requestAdClick(getActivity(), AdRequestWrapper.forClick(getAdModel(), target), new ResultCallback<JSONObject>() {
                @Override
                public void onRequestFinished(JSONObject response) {
                    // The server's url replaces the target's own when present; a response without
                    // a url key falls back to target.getUrl().
                    openTarget(response.optString("url", target.getUrl()));
                }

                @Override
                public void onRequestFailed(RequestError error) {
                    AdLog.warn("Ad click was not reported: " + error.getMessage());
                    // A failed report still opens the target, so the click leads somewhere even
                    // without the server's answer.
                    openTarget(target.getUrl());
                }
            });
        }
    }

    private void openTarget(final String url) {
        // Posted to the main thread because activity launches belong there, whatever thread the
        // request callback runs on.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // The activity may be gone by the time the request answers; then nothing is opened
                // and nothing is later reported.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // With no URL there is nothing to come back from, so the fragment closes at once
                // and mLeftAt stays 0.
                if (ValueUtils.isEmpty(url)) {
                    close();
                    return;
                }
                try {
                    // Set before the launch so that onResume, which runs when the user returns,
                    // measures from this moment.
                    mLeftAt = SystemClock.elapsedRealtime();
                    if (DeviceProfile.canHandleUrl(activity, url)) {
                        activity.startActivity(IntentFactory.createBrowserIntent(activity, url));
                    } else {
                        AdActivity.startActivityToShowAdContentInWebView(activity, AdClickTarget.create(getAdModel(), url));
                    }
                } catch (Throwable error) {
                    // Any launch failure ends the flow instead of leaving the spinner on screen.
                    logError(TAG, error);
                    close();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zero means no target was opened, as on the first resume after creation; then nothing is
        // reported and the fragment stays.
        if (mLeftAt > 0) {
            // Elapsed realtime keeps counting during sleep and ignores wall-clock changes; leaving
            // at 10000 ms and returning at 25000 ms reports 15000 ms.
            long duration = SystemClock.elapsedRealtime() - mLeftAt;
            AdRequests.reportBackToAppDuration(getActivity(), getAdModel().getBackToAppUrl(), duration, new ResultCallback<Void>() {
                @Override
                public void onRequestFinished(Void result) {
                    AdLog.debug("Back to app reported");
                }

                @Override
                public void onRequestFailed(RequestError error) {
                    AdLog.warn("Back to app was not reported: " + error.getMessage());
                }
            });
            // Closes as soon as the report is sent, without waiting for its answer.
            close();
        }
    }
}
