package in.ubee.api.communication;

import java.util.concurrent.Future;

/**
 * Handle of a running request.
 */
public final class Request {
    private final Future<?> future;

    private Request(Future<?> future) {
        this.future = future;
    }

    public static Request get(Future<?> future) {
        return new Request(future);
    }

    /** Cancels the request: one not yet started never runs, a running one is interrupted. */
    public void cancel() {
        future.cancel(true);
    }
}
