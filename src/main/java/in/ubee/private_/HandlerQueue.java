package in.ubee.private_;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * A worker thread with its own Looper. Tasks run one at a time in post order; a task's exception
 * goes to the given handler. Starts lazily on first use.
 */
public final class HandlerQueue {
    private final HandlerThread thread;
    private final Thread.UncaughtExceptionHandler exceptionHandler;
    private Handler handler;

    public HandlerQueue(String name, Thread.UncaughtExceptionHandler exceptionHandler) {
        this.thread = new HandlerThread(name);
        this.exceptionHandler = exceptionHandler;
    }

    public synchronized void start() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public Handler getHandler() {
        start();
        return handler;
    }

    public Looper getLooper() {
        return getHandler().getLooper();
    }

    public void post(Runnable runnable) {
        getHandler().post(guard(runnable));
    }

    public void postDelayed(ScheduledTask task, long delay, TimeUnit unit) {
        task.schedule(getHandler(), guard(task), unit.toMillis(delay));
    }

    /** Drops the tasks not yet run. */
    public synchronized void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** Drops pending tasks and ends the thread. */
    public synchronized void quit() {
        stop();
        thread.quit();
    }

    private Runnable guard(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    exceptionHandler.uncaughtException(Thread.currentThread(), t);
                }
            }
        };
    }
}
