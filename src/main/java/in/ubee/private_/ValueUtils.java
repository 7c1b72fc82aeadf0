/*
 * Checks arguments, throwing IllegalArgumentException with the argument's name when a value is
 * null or, for strings, null or blank.
 */
package in.ubee.private_;

/**
 * Argument checks; failures are unchecked IllegalArgumentExceptions.
 */
public final class ValueUtils {
    private ValueUtils() {
    }

    public static boolean isEmpty(String value) {
        // trim drops surrounding whitespace, so "   " counts as empty, just like null and "".
        return value == null || value.trim().length() == 0;
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void checkNotEmpty(String value, String name) {
        if (isEmpty(value)) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
    }
}
