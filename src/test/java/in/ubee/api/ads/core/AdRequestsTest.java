/*
 * Covers ad server calls other than ad loading: nearest retails for an offer, user tags and the
 * user profile. loadAd runs an AdRequestCallback through AdManager and waits for its AdModel, so a
 * real loaded ad can be passed to requestNearestRetailsByOffer. Answers land in outcome as the
 * result list, the string done or the error. Request counts from sdk show whether the server was
 * asked at all.
 */
package in.ubee.api.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import in.ubee.api.SdkRule;
import in.ubee.api.Ubee;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.communication.listeners.RetailsRequestListener;
import in.ubee.api.exception.UbeeException;
import in.ubee.api.models.AdModel;
import in.ubee.api.profile.UserDataManager;
import in.ubee.models.Retail;
import in.ubee.private_.AdRequestCallback;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.RequestError;
import in.ubee.private_.ResultCallback;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad server calls beside ad loading: nearest retails of an offer, user tags, profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestsTest {
    @Rule
    public final SdkRule sdk = SdkRule.initialized();
    /**
     * Last answer from a listener or callback; null until one arrives.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<Object>();

    private AdModel loadAd(AdType type) throws Exception {
        final AtomicReference<AdModel> ad = new AtomicReference<AdModel>();
        // onAdError throws an AssertionError that carries the AdError instead of setting ad, so a
        // failed load does not look like a success.
        AdManager.execute(new AdRequestCallback(sdk.app, new AdRequestWrapper(type, null, 7)) {
            @Override public void onAdLoaded(AdModel loaded) { ad.set(loaded); }
            @Override public void onAdError(AdError adError) { throw new AssertionError(adError); }
        });
        sdk.waitFor("the " + type + " ad", () -> ad.get() != null);
        return ad.get();
    }

    private RetailsRequestListener retails() {
        return new RetailsRequestListener() {
            @Override public void onRequestFinished(List<Retail> result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        };
    }

    /**
     * Stores done for any result, so calls whose result type is Void can still be told apart from
     * a RequestError.
     */
    private <T> ResultCallback<T> callback() {
        return new ResultCallback<T>() {
            @Override public void onRequestFinished(T result) { outcome.set("done"); }
            @Override public void onRequestFailed(RequestError error) { outcome.set(error); }
        };
    }

    @Test
    public void nearestRetailsOfAnOfferComeNearestFirst() throws Exception {
        AdModel offer = loadAd(AdType.NATIVE_OFFER);
        Ubee.requestNearestRetailsByOffer(sdk.app, offer, -22.95, -43.2, 1, retails());
        sdk.waitFor("the retails", () -> outcome.get() != null);

        List<?> result = (List<?>) outcome.get();
        assertEquals(1, result.size());
        assertEquals("Harbour Plaza", ((Retail) result.get(0)).getName());
        // The query carries the offer's id and the coordinates and radius exactly as passed.
        assertEquals(1, sdk.count("GET /ads/nearest-retails?ad=offer-1&lat=-22.95&lng=-43.2&radius=1"));
    }

    @Test
    public void nearestRetailsOfAnAdThatIsNoOfferFailWithoutAsking() throws Exception {
        AdModel banner = loadAd(AdType.DISPLAY_BANNER_SMALL);
        Ubee.requestNearestRetailsByOffer(sdk.app, banner, -22.95, -43.2, 1, retails());
        sdk.waitFor("the failure", () -> outcome.get() != null);

        // A banner is not an offer, so the call fails with a UbeeException.
        assertTrue(outcome.get() instanceof UbeeException);
        // The server receives no nearest-retails request, so the type check happens before any
        // request.
        assertEquals(0, sdk.count("GET /ads/nearest-retails"));
    }

    @Test
    public void userTagsReachTheServer() throws Exception {
        AdRequests.sendUserTags(sdk.app, Arrays.asList("sports", "books"), this.<Void>callback());
        sdk.waitFor("the tags", () -> outcome.get() != null);

        assertEquals("done", outcome.get());
        // The tags are posted once, with the app key in the query.
        assertEquals(1, sdk.count("POST /ads/user-tags?app_id=app-key"));
    }

    @Test
    public void profileReachesTheServer() throws Exception {
        // What the USER_DATA module does at init, called here with a callback to hear the answer.
        UserDataManager.initialize(sdk.app, this.<Void>callback());
        sdk.waitFor("the profile", () -> outcome.get() != null);

        // The server answers an error unless the message carries the device id.
        assertEquals("done", outcome.get());
        // At least one profile post; the check does not fix how many.
        assertTrue(sdk.count("POST /ads/profile") >= 1);
    }
}
