package in.ubee.api.exception;

import in.ubee.private_.ServerErrorHandler;

/**
 * A retail the server does not know or refuses.
 */
public class RetailException extends UbeeException {

    /** Maps the server's "retail" errors. */
    public static final ServerErrorHandler ERROR_HANDLER = new ServerErrorHandler() {
        @Override
        protected UbeeException map(int status, String error, String message) {
            return "retail".equals(error) ? new RetailException(message) : null;
        }
    };

    public RetailException(String message) {
        super(message);
    }
}
