package in.ubee.api.ads.nativeads;

import static in.ubee.api.ads.AdsFixture.count;
import static in.ubee.api.ads.AdsFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdsFixture;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdkserver.SdkServer;

/** A native ad requested, its impression registered and a click on it handled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdManagerTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = AdsFixture.startServerAndInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nativeAdReachesTheListenerAndReportsImpressionAndClick() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        NativeAdManager.requestAd(app, new AdRequest(), new NativeAdManager.RequestListener() {
            @Override public void onAdReceived(NativeAdResponse response) { outcome.set(response); }
            @Override public void onAdError(AdError error) { outcome.set(error); }
        });
        waitFor("the native ad", () -> outcome.get() != null);

        NativeAdResponse ad = (NativeAdResponse) outcome.get();
        assertEquals("Harbour Plaza", ad.getTitle());
        assertEquals("Shops and food by the sea", ad.getDescription());
        assertEquals("Visit", ad.getCallToAction());
        assertEquals("Open until 22h", ad.getHighlightText());
        assertEquals(server.baseUrl() + "/images/plaza.png", ad.getIconUrl());
        assertEquals(server.baseUrl() + "/images/plaza.png", ad.getMainImageUrl());
        assertEquals(Double.valueOf(4.5), ad.getRating());

        ad.registerImpression(app);
        ad.registerImpression(app);
        waitFor("the impression", () -> count(server, "GET /ads/register?ad=native-1") == 1);

        ad.performClick(app);
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), click.getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, click).setup();
        waitFor("the click", () -> count(server, "POST /ads/click?app_id=app-key") == 1);
        Thread.sleep(100);
        assertEquals(1, count(server, "GET /ads/register"));
    }
}
