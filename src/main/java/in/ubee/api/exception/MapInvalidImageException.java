package in.ubee.api.exception;

/**
 * A map image that cannot be read.
 */
public class MapInvalidImageException extends RetailMapException {
    public MapInvalidImageException(String message) {
        super(message);
    }
}
