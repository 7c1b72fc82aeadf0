package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeException;

/**
 * Receives the outcome of Ubee.uploadRetailData on the main thread.
 */
public interface RetailDataUploadListener {
    void onRequestFinished();

    void onRequestFailed(UbeeException error);
}
