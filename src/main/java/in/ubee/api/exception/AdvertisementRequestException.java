package in.ubee.api.exception;

/**
 * An ad request that is invalid before it is sent.
 */
public class AdvertisementRequestException extends AdvertisementException {
    public AdvertisementRequestException(String message) {
        super(message);
    }
}
