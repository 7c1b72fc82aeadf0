package in.ubee.api.exception;

/**
 * Base of every exception the SDK hands to an app's listeners.
 */
public class UbeeException extends RuntimeException {

    public UbeeException(String message) {
        super(message);
    }

    public UbeeException(String message, Throwable cause) {
        super(message, cause);
    }

    /** "Type: message". */
    public String getFormattedMessage() {
        return getClass().getSimpleName() + ": " + getMessage();
    }
}
