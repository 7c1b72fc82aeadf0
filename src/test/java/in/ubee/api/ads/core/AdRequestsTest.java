package in.ubee.api.ads.core;

import static in.ubee.api.ads.AdsFixture.count;
import static in.ubee.api.ads.AdsFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import in.ubee.api.Ubee;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdsFixture;
import in.ubee.api.communication.listeners.RetailsRequestListener;
import in.ubee.api.exception.UbeeException;
import in.ubee.api.models.AdModel;
import in.ubee.api.profile.UserDataManager;
import in.ubee.models.Retail;
import in.ubee.private_.AdRequestCallback;
import in.ubee.private_.AdRequestWrapper;
import in.ubee.private_.RequestError;
import in.ubee.private_.ResultCallback2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdkserver.SdkServer;

/** The ad server calls beside ad loading: nearest retails of an offer, user tags, profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestsTest {
    private SdkServer server;
    private Application app;
    private final AtomicReference<Object> outcome = new AtomicReference<Object>();

    @Before
    public void setUp() throws Exception {
        server = AdsFixture.startServerAndInit();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdModel loadAd(AdType type) throws Exception {
        final AtomicReference<AdModel> ad = new AtomicReference<AdModel>();
        AdManager.execute(new AdRequestCallback(app, new AdRequestWrapper(type, null, 7)) {
            @Override public void onAdLoaded(AdModel loaded) { ad.set(loaded); }
            @Override public void onAdError(AdError adError) { throw new AssertionError(adError); }
        });
        waitFor("the " + type + " ad", () -> ad.get() != null);
        return ad.get();
    }

    private RetailsRequestListener retails() {
        return new RetailsRequestListener() {
            @Override public void onRequestFinished(List<Retail> result) { outcome.set(result); }
            @Override public void onRequestFailed(UbeeException error) { outcome.set(error); }
        };
    }

    private <T> ResultCallback2<T> callback() {
        return new ResultCallback2<T>() {
            @Override public void onRequestFinished(T result) { outcome.set("done"); }
            @Override public void onRequestFailed(RequestError error) { outcome.set(error); }
        };
    }

    @Test
    public void nearestRetailsOfAnOfferComeNearestFirst() throws Exception {
        AdModel offer = loadAd(AdType.NATIVE_OFFER);
        Ubee.requestNearestRetailsByOffer(app, offer, -22.95, -43.2, 1, retails());
        waitFor("the retails", () -> outcome.get() != null);

        List<?> result = (List<?>) outcome.get();
        assertEquals(1, result.size());
        assertEquals("Harbour Plaza", ((Retail) result.get(0)).getName());
        assertEquals(1, count(server, "GET /ads/nearest-retails?ad=offer-1&lat=-22.95&lng=-43.2&radius=1"));
    }

    @Test
    public void nearestRetailsOfAnAdThatIsNoOfferFailWithoutAsking() throws Exception {
        AdModel banner = loadAd(AdType.DISPLAY_BANNER_SMALL);
        Ubee.requestNearestRetailsByOffer(app, banner, -22.95, -43.2, 1, retails());
        waitFor("the failure", () -> outcome.get() != null);

        assertTrue(outcome.get() instanceof UbeeException);
        assertEquals(0, count(server, "GET /ads/nearest-retails"));
    }

    @Test
    public void userTagsReachTheServer() throws Exception {
        AdRequests.sendUserTags(app, Arrays.asList("sports", "books"), this.<Void>callback());
        waitFor("the tags", () -> outcome.get() != null);

        assertEquals("done", outcome.get());
        assertEquals(1, count(server, "POST /ads/user-tags?app_id=app-key"));
    }

    @Test
    public void profileReachesTheServer() throws Exception {
        // What the USER_DATA module does at init (it runs once per process, so it is called here).
        UserDataManager.initialize(app, this.<Void>callback());
        waitFor("the profile", () -> outcome.get() != null);

        // The server answers an error unless the message carries the device id.
        assertEquals("done", outcome.get());
        assertTrue(count(server, "POST /ads/profile") >= 1);
    }
}
