package in.ubee.private_;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Waits for a number of parts that load in parallel: {@link #onExpired} runs once, when the last
 * part calls {@link #complete}.
 */
public abstract class AdTimer {
    private final AtomicInteger mRemaining = new AtomicInteger();

    protected abstract void onExpired();

    public void start(int parts) {
        mRemaining.set(parts);
    }

    public void complete() {
        if (mRemaining.decrementAndGet() == 0) {
            onExpired();
        }
    }
}
