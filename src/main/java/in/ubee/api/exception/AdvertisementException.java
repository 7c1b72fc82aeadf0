package in.ubee.api.exception;

import in.ubee.private_.ServerErrorHandler;

/**
 * A failed ad request.
 */
public class AdvertisementException extends UbeeException {

    /** Maps every non-2xx answer of the ad server. */
    public static final ServerErrorHandler ERROR_HANDLER = new ServerErrorHandler() {
        @Override
        protected UbeeException map(int status, String error, String message) {
            return new AdvertisementException("Ad server error " + status + ": " + message);
        }
    };

    public AdvertisementException(String message) {
        super(message);
    }
}
