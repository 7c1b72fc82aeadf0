package in.ubee.api.communication.listeners;

import android.graphics.Bitmap;

import in.ubee.api.exception.UbeeException;

/**
 * Receives the result of an image request on the main thread.
 */
public interface ImageRequestListener {
    void onRequestFinished(Bitmap result);

    void onRequestFailed(UbeeException error);
}
