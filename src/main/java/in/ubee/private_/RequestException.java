package in.ubee.private_;

/**
 * A request that cannot be made (missing credentials, authorization or data).
 */
public class RequestException extends RequestError {
    public RequestException(String message) {
        super(message);
    }
}
