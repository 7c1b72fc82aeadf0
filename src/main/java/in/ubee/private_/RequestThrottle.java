package in.ubee.private_;

import android.os.SystemClock;

/**
 * Lets one request run at a time. A hold older than the timeout counts as released, so a lost
 * release cannot block requests for good.
 */
public final class RequestThrottle {
    private final long timeoutMs;
    private long acquiredAt;
    private boolean held;

    public RequestThrottle(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public synchronized boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        if (held && now - acquiredAt < timeoutMs) {
            return false;
        }
        held = true;
        acquiredAt = now;
        return true;
    }

    public synchronized void release() {
        held = false;
    }
}
