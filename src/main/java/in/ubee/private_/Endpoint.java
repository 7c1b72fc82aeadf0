package in.ubee.private_;

import in.ubee.api.ApiEnvironment;

/**
 * A server URL: a path ("/ads/view") resolved against ApiEnvironment's base URL when used, or an
 * absolute URL.
 */
public final class Endpoint {
    private final String url;

    public Endpoint(String pathOrUrl) {
        this.url = pathOrUrl;
    }

    public String getUrl() {
        return url.startsWith("/") ? ApiEnvironment.getBaseUrl() + url : url;
    }
}
