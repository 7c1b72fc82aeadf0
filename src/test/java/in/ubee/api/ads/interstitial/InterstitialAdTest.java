package in.ubee.api.ads.interstitial;

import static in.ubee.api.ads.AdsFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdsFixture;
import in.ubee.api.ads.core.AdManager;
import in.ubee.api.ui.views.AdWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sdkserver.SdkServer;

/** A fullscreen ad: loaded, shown in AdActivity, closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AdsFixture.LoadingWebViewShadow.class)
public class InterstitialAdTest {
    private SdkServer server;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = AdsFixture.startServerAndInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadShowAndCloseReachTheListenerInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final InterstitialAd ad = new InterstitialAd(app);
        ad.setInterstitialAdListener(new InterstitialAdListener() {
            @Override public void onAdReady(InterstitialAd ad) { events.add("ready"); }
            @Override public void onAdOpened(InterstitialAd ad) { events.add("opened"); }
            @Override public void onAdClosed(InterstitialAd ad) { events.add("closed"); }
            @Override public void onAdError(InterstitialAd ad, AdError error) { events.add("error " + error); }
        });
        ad.loadAd();
        waitFor("the ad", ad::isLoaded);
        assertTrue(server.requests().contains("POST /ads/view?app_id=app-key"));
        assertEquals("fullscreen-1", ad.getAd().getId());

        ad.show();
        waitFor("the activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AdActivity> shown = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertTrue(shown.get().getFragmentManager().findFragmentById(android.R.id.content).getView() instanceof AdWebView);

        shown.pause().stop().destroy();
        assertEquals("[ready, opened, closed]", events.toString());
        assertNull(AdManager.getInstance().getInterstitialAd());
    }
}
