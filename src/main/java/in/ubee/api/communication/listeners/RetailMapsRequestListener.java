package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeException;
import in.ubee.models.RetailMap;

import java.util.List;

/**
 * Receives the result of Ubee.requestMaps on the main thread.
 */
public interface RetailMapsRequestListener {
    void onRequestFinished(List<RetailMap> result);

    void onRequestFailed(UbeeException error);
}
