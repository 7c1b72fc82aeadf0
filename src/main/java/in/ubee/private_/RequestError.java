package in.ubee.private_;

import java.io.IOException;

/**
 * A failed request: network, server or parsing. Wraps the cause; ExceptionMapping turns it into
 * the public exception before it reaches an app.
 */
public class RequestError extends Exception {

    public RequestError(String message) {
        super(message);
    }

    public RequestError(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    /** "Type: message" of the innermost cause. */
    public static String getFormattedMessage(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t.getClass().getSimpleName() + ": " + t.getMessage();
    }

    /** False for the expected failures of a request (network and server errors). */
    public static boolean isUnhandledError(Throwable t) {
        return !(t instanceof RequestError || t instanceof IOException);
    }
}
