/*
 * Exercises the SDK's data requests after Ubee.init: ads categories, retails, stores, retail
 * images and thumbnails, and the retail data upload. Each request gets a listener that stores the
 * result or the UbeeException in outcome, and await polls through sdk until outcome is non-null.
 * Tests that call twice set outcome back to null in between, so the second wait sees the second
 * answer. Request counts from sdk show which answers came from the image cache.
 */
package in.ubee.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.location.Address;

import in.ubee.api.communication.listeners.CategoriesRequestListener;
import in.ubee.api.communication.listeners.ImageRequestListener;
import in.ubee.api.communication.listeners.RetailDataUploadListener;
import in.ubee.api.communication.listeners.RetailsRequestListener;
import in.ubee.api.communication.listeners.StoresRequestListener;
import in.ubee.api.exception.RetailException;
import in.ubee.api.exception.UbeeException;
import in.ubee.models.Category;
import in.ubee.models.Retail;
import in.ubee.models.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's request calls as an app makes them after Ubee.init, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbeeRequestsTest {
    /**
     * Each test starts with the SDK already initialized, so the requests can go out straight away.
     */
    @Rule
    public final SdkRule sdk = SdkRule.initialized();
    /**
     * Last answer from any listener; null until one arrives.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<Object>();

    @Test
    public void categoriesArriveSorted() throws Exception {
        Ubee.requestAdsCategories(sdk.app, new Locale("pt", "BR"), new CategoriesRequestListener() {
            @Override public void onRequestFinished(List<Category> result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        });
        List<Category> categories = awaitList();
        // The list needs at least two entries so that the loop compares at least one pair. Each
        // neighbouring pair must compare at or below zero, ignoring case.
        assertTrue(categories.size() > 1);
        for (int i = 1; i < categories.size(); i++) {
            assertTrue(categories.get(i - 1).getName().compareToIgnoreCase(categories.get(i).getName()) <= 0);
        }
        // The pt-BR locale reaches the server as a hyphenated tag, next to the app key.
        assertTrue(sdk.server.requests().contains("GET /ads/categories?locale=pt-BR&app_id=app-key"));
    }

    @Test
    public void retailsArriveInServerOrder() throws Exception {
        Ubee.requestRetails(sdk.app, new RetailsRequestListener() {
            @Override public void onRequestFinished(List<Retail> result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        });
        List<String> ids = new ArrayList<String>();
        for (Object retail : awaitList()) {
            ids.add(((Retail) retail).getId());
        }
        // The order is the server's, r1 then r2, with no sorting on the client.
        assertEquals("[r1, r2]", ids.toString());
    }

    @Test
    public void storesArriveInTheRequestedLanguage() throws Exception {
        Ubee.requestStores(sdk.app, "r1", new Locale("pt", "BR"), stores());
        List<Store> stores = awaitList();
        assertEquals(2, stores.size());
        assertEquals("Book Corner", stores.get(0).getName());
        // The description comes in Portuguese because the pt-BR locale was passed.
        assertEquals("Livros e revistas", stores.get(0).getDescription());
    }

    @Test
    public void unknownRetailReachesTheListenerAsRetailException() throws Exception {
        Ubee.requestStores(sdk.app, "r9", Locale.US, stores());
        Object error = await();
        assertTrue(String.valueOf(error), error instanceof RetailException);
        // An unknown retail id reaches onRequestFailed as a RetailException that carries this
        // message.
        assertEquals("Unknown retail r9", ((RetailException) error).getMessage());
    }

    @Test
    public void retailImageIsCachedUnlessForced() throws Exception {
        // The first call downloads the 64-pixel-wide image; the second call, which uses the cache
        // by default, sends no second GET.
        Ubee.requestRetailImage(sdk.app, "mall", image());
        assertEquals(64, ((Bitmap) await()).getWidth());
        outcome.set(null);
        Ubee.requestRetailImage(sdk.app, "mall", image());
        await();
        assertEquals(1, sdk.count("GET /images/mall"));

        outcome.set(null);
        // The false flag skips the cache, so the image is fetched again and the count rises to 2.
        Ubee.requestRetailImage(sdk.app, "mall", false, image());
        await();
        assertEquals(2, sdk.count("GET /images/mall"));
    }

    @Test
    public void thumbnailIsTheImageScaledDown() throws Exception {
        Ubee.requestRetailImageThumbNail(sdk.app, "plaza", image());
        // The thumbnail is the same source scaled to 16 pixels wide.
        assertEquals(16, ((Bitmap) await()).getWidth());
        outcome.set(null);
        // requestRetailImageThumbnail with false skips the cache, so the server gets a second
        // thumbnail request after the first from requestRetailImageThumbNail.
        Ubee.requestRetailImageThumbnail(sdk.app, "plaza", false, image());
        await();
        assertEquals(2, sdk.count("GET /images/plaza/thumbnail"));
    }

    @Test
    public void retailDataIsUploaded() throws Exception {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main Street");
        address.setLocality("Springfield");
        Ubee.uploadRetailData(sdk.app, "r1", address, new RetailDataUploadListener() {
            @Override public void onRequestFinished() { outcome.set("done"); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        });
        assertEquals("done", await());
        // Exactly one upload post is sent for r1.
        assertEquals(1, sdk.count("POST /retails/r1/upload"));
    }

    private StoresRequestListener stores() {
        return new StoresRequestListener() {
            @Override public void onRequestFinished(List<Store> result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        };
    }

    private ImageRequestListener image() {
        return new ImageRequestListener() {
            @Override public void onRequestFinished(Bitmap result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        };
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> awaitList() throws Exception {
        Object result = await();
        assertTrue(String.valueOf(result), result instanceof List);
        return (List<T>) result;
    }

    private Object await() throws Exception {
        // Polls through sdk until a listener has set outcome.
        sdk.waitFor("the listener", () -> outcome.get() != null);
        return outcome.get();
    }
}
