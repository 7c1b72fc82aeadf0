package in.ubee.private_;

import android.content.Context;

/**
 * Runs ParsedRequests on the calling thread.
 */
public final class RequestRunner {
    private RequestRunner() {
    }

    public static <T> T execute(ParsedRequest<T> request) throws RequestError {
        return RequestQueue.run(request);
    }

    /** Signing with the provider's credentials; none without a provider. */
    public static RequestAuth<?> authFor(Context context, IdProvider provider) {
        return provider == null ? null : new RequestAuth<IdProvider>(provider);
    }
}
