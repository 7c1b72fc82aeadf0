/*
 * Holds a request's connection timeout in milliseconds; the constructor is private, so only the
 * shared 15-second default can be obtained.
 */
package in.ubee.private_;

/**
 * Connection options of a request.
 */
public final class RequestOptions {
    private static final RequestOptions DEFAULTS = new RequestOptions(15000);

    final int timeoutMillis;

    private RequestOptions(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public static RequestOptions defaults() {
        return DEFAULTS;
    }
}
