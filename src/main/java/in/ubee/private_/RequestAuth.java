package in.ubee.private_;

/**
 * Signs a request with a provider's key and secret.
 */
public final class RequestAuth<T extends IdProvider> {
    private final T provider;

    RequestAuth(T provider) {
        this.provider = provider;
    }

    void apply(HttpRequest request) {
        request.sign(provider.getValue(), provider.getSecret());
    }
}
