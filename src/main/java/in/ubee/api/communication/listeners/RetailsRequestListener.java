package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeException;
import in.ubee.models.Retail;

import java.util.List;

/**
 * Receives the result of a retails request on the main thread.
 */
public interface RetailsRequestListener {
    void onRequestFinished(List<Retail> result);

    void onRequestFailed(UbeeException error);
}
