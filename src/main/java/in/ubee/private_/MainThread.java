package in.ubee.private_;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main (UI) thread.
 */
public final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Always posts, even from the main thread. */
    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(ScheduledTask task, long delay, TimeUnit unit) {
        task.schedule(handler(), task, unit.toMillis(delay));
    }

    /** Runs inline when already on the main thread, otherwise posts. */
    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
