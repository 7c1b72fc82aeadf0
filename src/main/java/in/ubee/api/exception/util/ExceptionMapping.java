/*
 * Unwraps internal RequestError wrappers to reach the underlying failure and hands it back as a
 * UbeeException for listeners.
 */
package in.ubee.api.exception.util;

import in.ubee.api.exception.UbeeException;
import in.ubee.private_.RequestError;

/**
 * Turns internal failures into the public UbeeException handed to listeners.
 */
public final class ExceptionMapping {
    private ExceptionMapping() {
    }

    public static UbeeException parseException(Throwable t) {
        Throwable cause = t;
        // Stops at the first cause that is not a RequestError or that has no cause. A
        // UbeeException found there is returned as is. Anything else is wrapped, and a null
        // message becomes the text "null".
        while (cause instanceof RequestError && cause.getCause() != null) {
            cause = cause.getCause();
        }
        if (cause instanceof UbeeException) {
            return (UbeeException) cause;
        }
        return new UbeeException(String.valueOf(cause.getMessage()), cause);
    }
}
