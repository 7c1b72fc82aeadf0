package in.ubee.private_;

import android.content.Context;

/**
 * Runs ParsedRequests on the calling thread.
 */
public final class RequestRunner {
    private RequestRunner() {
    }

    public static <T> T execute(ParsedRequest<T> request) throws RequestError {
        try {
            ApiRequest apiRequest = request.buildRequest();
            RequestAuth<?> auth = request.getAuth();
            if (auth != null) {
                auth.apply(apiRequest);
            }
            return request.parseResponse(request.queue.perform(apiRequest));
        } catch (RequestError e) {
            throw e;
        } catch (Exception e) {
            throw new RequestError(e);
        }
    }

    /** Signing with the provider's credentials; none without a provider. */
    public static RequestAuth<?> authFor(Context context, IdProvider provider) {
        return provider == null ? null : new RequestAuth<IdProvider>(provider);
    }
}
