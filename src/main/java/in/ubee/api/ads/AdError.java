package in.ubee.api.ads;

/**
 * Why an ad could not be loaded or shown.
 */
public enum AdError {
    /** The request was refused (destroyed view, missing ads credentials, finished ad) or its ad has nothing to show. */
    REQUEST_INVALID,
    /** The Android version is below the one the SDK needs. */
    INVALID_SDK_VERSION,
    /** Something failed inside the SDK or the answer could not be read. */
    INTERNAL_ERROR,
    /** The server could not be reached or answered with an error. */
    NETWORK_ERROR,
    /** The server did not answer within the request's timeout. */
    TIMEOUT,
    /** The server has no ad for this request. */
    NO_FILL
}
