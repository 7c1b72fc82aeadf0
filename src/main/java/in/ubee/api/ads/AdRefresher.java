/*
 * Schedules one delayed reload of an AdView on the main thread at a time, and lets it be paused
 * and resumed so the remaining wait is kept. The view is held weakly, and the scheduled flag stops
 * a second task from being posted while one is pending. Pause subtracts the elapsed time from
 * intervalMillis, and resume posts a task for whatever is left.
 */
package in.ubee.api.ads;

import android.os.SystemClock;

import in.ubee.private_.AdLog;
import in.ubee.private_.ScheduledTask;
import in.ubee.private_.DeviceUtils;
import in.ubee.private_.MainThread;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class AdRefresher {

    /**
     * The task currently posted, or null once it has run or been cancelled.
     */
    ScheduledTask pendingTask;

    private long startedAtMillis;

    /**
     * True from a successful schedule until the task runs or is cancelled; compareAndSet lets only
     * one caller post a task.
     */
    AtomicBoolean scheduled = new AtomicBoolean(false);

    WeakReference<AdView> adView;

    /**
     * Delay used by resume: set by startWithDelay and reduced by pause.
     */
    private long intervalMillis;

    /**
     * Constructs a AdRefresher for the AdView parameter
     * 
     * @param view
     */
    public AdRefresher(AdView view) {
        this.intervalMillis = view.getAutoRefreshIntervalInMillis();
        this.adView = new WeakReference<AdView>(view);
    }

    private boolean scheduleRefresh(final long delayMillis) {
        // Refresh needs the view shown, attached, auto refresh on, the device active, and a state
        // of LOADED or ON_AD_ERROR.
        if (canRefresh(adView.get()) && scheduled.compareAndSet(false, true)) {
            pendingTask = new ScheduledTask() {

                @Override
                public void run() {
                    // Cleared before loadAd so that start() calls on loadAd's error or ready paths
                    // can schedule again, and so its pause() finds nothing to cancel.
                    scheduled.set(false);

                    AdView view = adView.get();
                    if (canRefreshNow(view)) {

                        view.loadAd(view.mAdRequest);
                    } else {
                        AdLog.debug("AdView refresh was canceled. AdView is not visible.");
                    }

                    // Only this task is cleared: loadAd may have scheduled the next one, which pause
                    // must still be able to cancel.
                    if (pendingTask == this) {
                        pendingTask = null;
                    }
                }
            };

            MainThread.postDelayed(pendingTask, delayMillis, TimeUnit.MILLISECONDS);

            // Pause measures the elapsed time from this moment.
            startedAtMillis = SystemClock.elapsedRealtime();

            return true;
        }

        return false;
    }

    private static boolean canRefresh(AdView view) {
        return view != null && view.isShown() && view.isAttachedToTheWindow() && view.isAutoRefreshEnabled()
                && DeviceUtils.isDeviceActive(view.getContext()) && (view.mLoadState == LoadState.LOADED || view.mLoadState == LoadState.ON_AD_ERROR);
    }

    static boolean canRefreshNow(AdView view) {
        // Looser than canRefresh: in the error state the view reloads even when it is hidden or
        // detached.
        return view != null && DeviceUtils.isDeviceActive(view.getContext()) && (view.isShown() && view.isAttachedToTheWindow() || view.mLoadState == LoadState.ON_AD_ERROR);

    }

    private boolean cancelScheduled() {

        // Returns false when nothing is pending, so pause then leaves intervalMillis unchanged.
        if (scheduled.compareAndSet(true, false)) {
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }

            return true;
        }

        return false;
    }

    public boolean start() {
        AdView view = adView.get();
        if (view != null) {
            return startWithDelay(view.getAutoRefreshIntervalInMillis());
        }

        return false;
    }

    public boolean startWithDelay(long delayMillis) {
        boolean scheduledResult = scheduleRefresh(delayMillis);
        if (scheduledResult) {
            intervalMillis = delayMillis;
            AdLog.debug("AdView refresh was started. Will refresh in " + delayMillis + "ms.");
        }

        return scheduledResult;
    }

    public boolean resume() {
        boolean scheduledResult = scheduleRefresh(intervalMillis);
        if (scheduledResult) {
            AdLog.debug("AdView refresh was resumed. Will refresh in " + intervalMillis + "ms.");
        }

        return scheduledResult;
    }

    public boolean pause() {
        boolean cancelledResult = cancelScheduled();
        if (cancelledResult) {
            long elapsedMillis = SystemClock.elapsedRealtime() - startedAtMillis;
            // For example, a 30000 ms interval paused after 12000 ms leaves 18000 ms for resume;
            // an overdue task leaves 0.
            intervalMillis = Math.max(0, intervalMillis - elapsedMillis);

            AdLog.debug("AdView refresh was paused " + intervalMillis + "ms before refreshing.");
        }

        return cancelledResult;
    }
}
