package in.ubee.models.exceptions;

/**
 * JSON that does not map onto a model.
 */
public class InvalidMappingException extends Exception {
    public InvalidMappingException(String message) {
        super(message);
    }

    public InvalidMappingException(String message, Throwable cause) {
        super(message, cause);
    }
}
