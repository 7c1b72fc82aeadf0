package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeException;
import in.ubee.models.Floor;

/**
 * Receives the result of Ubee.requestMapImage on the main thread.
 */
public interface RetailMapImageRequestListener {
    void onRequestFinished(Floor result);

    void onRequestFailed(UbeeException error);
}
