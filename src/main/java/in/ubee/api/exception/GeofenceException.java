package in.ubee.api.exception;

/**
 * A geofence answer that cannot be used.
 */
public class GeofenceException extends UbeeException {
    public GeofenceException(String message) {
        super(message);
    }
}
