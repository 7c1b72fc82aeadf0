/*
 * Drives an InterstitialAd through an SDK set up by SdkRule: loadAd posts a view request, and the
 * listener built in newAd records each callback as a string in events. show starts AdActivity,
 * which the test then builds itself from the started intent. The first test checks that the
 * callbacks arrive as ready, opened, closed and that AdManager holds no interstitial once the
 * activity is destroyed. The second checks that a repeated loadAd while one is pending sends a
 * single request.
 */
package in.ubee.api.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import in.ubee.api.SdkRule;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.LoadingWebViewShadow;
import in.ubee.api.ads.core.AdManager;
import in.ubee.api.ui.views.AdWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A fullscreen ad: loaded, shown in AdActivity, closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LoadingWebViewShadow.class)
public class InterstitialAdTest {
    @Rule
    public final SdkRule sdk = SdkRule.initialized();
    /**
     * Filled only by newAd's listener; JUnit creates a new test instance for each test method, so
     * every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<String>();

    private InterstitialAd newAd() {
        InterstitialAd ad = new InterstitialAd(sdk.app);
        ad.setInterstitialAdListener(new InterstitialAdListener() {
            @Override public void onAdReady(InterstitialAd ad) { events.add("ready"); }
            @Override public void onAdOpened(InterstitialAd ad) { events.add("opened"); }
            @Override public void onAdClosed(InterstitialAd ad) { events.add("closed"); }
            @Override public void onAdError(InterstitialAd ad, AdError error) { events.add("error " + error); }
        });
        return ad;
    }

    @Test
    public void loadShowAndCloseReachTheListenerInOrder() throws Exception {
        Application app = sdk.app;
        final InterstitialAd ad = newAd();
        ad.loadAd();
        sdk.waitFor("the ad", ad::isLoaded);
        assertTrue(sdk.server.requests().contains("POST /ads/view?app_id=app-key"));
        assertEquals("fullscreen-1", ad.getAd().getId());

        ad.show();
        sdk.waitFor("the activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the startActivity call, so the activity is built here from the
        // captured intent; setup takes it through create, start and resume.
        ActivityController<AdActivity> shown = Robolectric.buildActivity(AdActivity.class, intent).setup();
        assertTrue(shown.get().getFragmentManager().findFragmentById(android.R.id.content).getView() instanceof AdWebView);

        // Taking the activity all the way to destroy is what the following asserts expect to
        // produce the closed callback and to clear AdManager's interstitial.
        shown.pause().stop().destroy();
        assertEquals("[ready, opened, closed]", events.toString());
        assertNull(AdManager.getInstance().getInterstitialAd());
    }

    @Test
    public void aSecondLoadWhileLoadingSendsNoSecondRequest() throws Exception {
        final InterstitialAd ad = newAd();
        ad.loadAd();
        ad.loadAd();
        sdk.waitFor("the ad", ad::isLoaded);
        // The sleep and the idled main looper give a late second response or callback time to
        // arrive, so the count of one request and the single ready would catch a duplicate.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, sdk.count("POST /ads/view"));
        assertEquals("[ready]", events.toString());
    }
}
