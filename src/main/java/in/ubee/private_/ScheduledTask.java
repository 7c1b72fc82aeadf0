package in.ubee.private_;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A cancellable delayed Runnable. MainThread.postDelayed and HandlerQueue.postDelayed stamp its due
 * time; cancel() keeps it from running.
 */
public abstract class ScheduledTask implements Runnable {
    private Handler handler;
    private Runnable posted;
    private long dueAt;

    synchronized void schedule(Handler handler, Runnable posted, long delayMillis) {
        this.handler = handler;
        this.posted = posted;
        this.dueAt = SystemClock.uptimeMillis() + delayMillis;
        handler.postDelayed(posted, delayMillis);
    }

    public synchronized void cancel() {
        if (handler != null) {
            handler.removeCallbacks(posted);
            handler = null;
        }
    }

    /** Milliseconds until the task is due; 0 when due or not scheduled. */
    public synchronized long getRemaining() {
        return Math.max(0, dueAt - SystemClock.uptimeMillis());
    }
}
