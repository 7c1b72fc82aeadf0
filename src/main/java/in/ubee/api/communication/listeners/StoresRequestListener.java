package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeException;
import in.ubee.models.Store;

import java.util.List;

/**
 * Receives the result of Ubee.requestStores on the main thread.
 */
public interface StoresRequestListener {
    void onRequestFinished(List<Store> result);

    void onRequestFailed(UbeeException error);
}
