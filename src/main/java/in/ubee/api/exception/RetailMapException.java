package in.ubee.api.exception;

import in.ubee.private_.ServerErrorHandler;

/**
 * A retail map the server does not know, or an unusable map image.
 */
public class RetailMapException extends RetailException {

    /** Maps the server's "retail_map" errors. */
    public static final ServerErrorHandler ERROR_HANDLER = new ServerErrorHandler() {
        @Override
        protected UbeeException map(int status, String error, String message) {
            return "retail_map".equals(error) ? new RetailMapException(message) : null;
        }
    };

    public RetailMapException(String message) {
        super(message);
    }
}
