/*
 * Drives an AdView banner inside a Robolectric activity, with LoadingWebViewShadow finishing each
 * page load. A banner built from the ub_ad_banner layout loads once it is attached, and a banner
 * built in code loads on loadAd. The shared listener logs ready, error and left events as strings,
 * which the tests compare as lists. Timers run by idling the main looper, and short real sleeps
 * give background requests time to show up in sdk's counts. The last test follows a click through
 * AdActivity to the SDK's web page and back.
 */
package in.ubee.api.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrora.euseiocarro.R;

import in.ubee.api.SdkRule;
import in.ubee.api.Ubee2;
import in.ubee.private_.WebContentFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A banner AdView in an activity, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LoadingWebViewShadow.class)
public class AdViewTest {
    @Rule
    public final SdkRule sdk = SdkRule.initialized();
    private Activity activity;
    /**
     * Listener events in order of arrival, for example "[ready, error INTERNAL_ERROR]".
     */
    private final List<String> events = new ArrayList<String>();
    private final AdViewListener listener = new AdViewListener() {
        @Override public void onAdViewReady(AdView adView) { events.add("ready"); }
        @Override public void onAdError(AdView adView, AdError adError) { events.add("error " + adError); }
        @Override public void onAdLeftApplication(AdView adView) { events.add("left"); }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The layout's root under android.R.id.content is the AdView, and the listener is set after
     * inflation.
     */
    private AdView inflateBanner() {
        activity.setContentView(R.layout.ub_ad_banner);
        AdView adView = (AdView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        adView.setAdListener(listener);
        return adView;
    }

    /** A banner made in code, shown and loaded once. */
    private AdView loadedCodeBanner() throws Exception {
        AdView adView = new AdView(activity);
        activity.setContentView(adView);
        adView.setAdListener(listener);
        adView.loadAd();
        // Returns only after exactly one ready event, so later waits can count refreshes from one.
        sdk.waitFor("the first ad", () -> readyCount() == 1);
        return adView;
    }

    /**
     * Counts only the ready entries, so error or left events do not upset waits on the number of
     * loads.
     */
    private int readyCount() {
        int ready = 0;
        for (String event : events) {
            ready += event.equals("ready") ? 1 : 0;
        }
        return ready;
    }

    @Test
    public void layoutBannerLoadsOnAttachAndRegistersOneImpression() throws Exception {
        final AdView adView = inflateBanner();

        sdk.waitFor("the banner", () -> adView.isLoaded() && !events.isEmpty());
        assertEquals("[ready]", events.toString());
        assertEquals(AdType.DISPLAY_BANNER_SMALL, adView.getType());
        // The layout banner takes the small display type and a 60 s refresh interval.
        assertEquals(60, adView.getAutoRefreshInterval());
        assertEquals(1, sdk.count("POST /ads/view?app_id=app-key"));
        String html = shadowOf((WebView) adView.getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // The HTML handed to the web view joins the ad's image path to the server's base URL.
        assertTrue(html, html.contains(sdk.server.baseUrl() + "/images/books.png"));

        // Shown again after a pause and a hide: still the one impression of this ad.
        adView.onPause();
        adView.onResume();
        adView.setVisibility(View.INVISIBLE);
        adView.setVisibility(View.VISIBLE);
        // After the register request arrives, the looper runs one more second and the thread
        // sleeps 100 ms, so any second impression would arrive before the count is checked.
        sdk.waitFor("the impression", () -> sdk.count("GET /ads/register?ad=banner-1") > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);
        assertEquals(1, sdk.count("GET /ads/register"));
    }

    @Test
    public void codeBannerRefreshesOnItsIntervalAndPausesWhileHidden() throws Exception {
        final AdView adView = loadedCodeBanner();

        // Idling the looper for the default interval fires the refresh, which makes a second view
        // request and a second impression of banner-1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdView.AUTO_REFRESH_INTERVAL_DEFAULT));
        sdk.waitFor("the refresh", () -> readyCount() == 2);
        assertEquals(2, sdk.count("POST /ads/view"));
        assertEquals(2, sdk.count("GET /ads/register?ad=banner-1"));

        adView.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Thread.sleep(200);
        // While the banner is GONE, three minutes pass with no new view request, so the refresh
        // does not run while hidden.
        assertEquals(2, sdk.count("POST /ads/view"));

        adView.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdView.AUTO_REFRESH_INTERVAL_DEFAULT));
        // Shown again, the banner refreshes after one more interval, and three ready events are
        // logged.
        sdk.waitFor("the refresh after showing", () -> readyCount() == 3);
        assertEquals("[ready, ready, ready]", events.toString());
    }

    @Test
    public void pauseCancelsTheRefreshThatAFailedRefreshScheduled() throws Exception {
        final AdView adView = loadedCodeBanner();

        // The refresh fails at once and schedules the next one from inside the refresh.
        Ubee2.Module.ADS.disable();
        // With ADS disabled, the refresh fails with INTERNAL_ERROR.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdView.AUTO_REFRESH_INTERVAL_DEFAULT));
        assertEquals("[ready, error INTERNAL_ERROR]", events.toString());
        // The pause must cancel the next refresh that the failed one scheduled; otherwise three
        // minutes of idling would log more errors.
        adView.onPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("[ready, error INTERNAL_ERROR]", events.toString());
    }

    @Test
    public void layoutEditorPreviewIsAttachedAndDetached() {
        // Overriding isInEditMode makes the view act as it does in a layout editor. Replacing the
        // content then detaches it, and isAttachedToTheWindow must report false.
        AdView preview = new AdView(activity) {
            @Override
            public boolean isInEditMode() {
                return true;
            }
        };
        activity.setContentView(preview);
        activity.setContentView(new View(activity));
        assertFalse(preview.isAttachedToTheWindow());
    }

    @Test
    public void clickOpensAdActivityWhichReportsTheClickAndTheReturn() throws Exception {
        final AdView adView = inflateBanner();
        sdk.waitFor("the banner", adView::isLoaded);
        String target = sdk.server.baseUrl() + "/ads/landing?ad=banner-1";
        WebView content = (WebView) adView.getChildAt(0);
        // Calling the client's shouldOverrideUrlLoading acts as a tap on the ad's landing link,
        // and the banner starts an AdActivity for it.
        shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, target);

        Intent click = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), click.getComponent().getClassName());
        // The captured intent builds and starts AdActivity, which posts the click, logs left and
        // starts the target.
        final ActivityController<AdActivity> clickActivity = Robolectric.buildActivity(AdActivity.class, click).setup();
        sdk.waitFor("the target", () -> shadowOf(clickActivity.get()).peekNextStartedActivity() != null);
        assertTrue(sdk.server.requests().contains("POST /ads/click?app_id=app-key"));
        assertTrue(events.contains("left"));

        // No app handles the URL here, so the target opens in the SDK's own web view.
        AdActivity webActivity = Robolectric.buildActivity(AdActivity.class,
                shadowOf(clickActivity.get()).getNextStartedActivity()).setup().get();
        Fragment page = webActivity.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(page instanceof WebContentFragment);
        // The web activity needs a theme with an action bar.
        assertNotNull("the action bar theme", webActivity.getActionBar());
        assertEquals(target, shadowOf((WebView) page.getView()).getLastLoadedUrl());

        // Back in the app: the time away is reported and the click screen closes.
        clickActivity.pause().resume();
        // Pausing and resuming the click activity is the return to the app. It sends the back
        // request with the time away and then finishes.
        sdk.waitFor("the return report", () -> sdk.count("GET /ads/back?ad=banner-1&duration=") == 1);
        assertTrue(clickActivity.get().isFinishing());
    }
}
