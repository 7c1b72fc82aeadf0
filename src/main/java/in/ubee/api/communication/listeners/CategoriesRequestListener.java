package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeException;
import in.ubee.models.Category;

import java.util.List;

/**
 * Receives the result of Ubee.requestAdsCategories on the main thread.
 */
public interface CategoriesRequestListener {
    void onRequestFinished(List<Category> result);

    void onRequestFailed(UbeeException error);
}
