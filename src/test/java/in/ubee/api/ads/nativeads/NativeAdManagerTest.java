/*
 * Requests a native ad through NativeAdManager.requestAd and keeps whichever callback arrives, a
 * NativeAdResponse or an AdError, in one AtomicReference. The cast after the wait fails the test
 * if the error came instead. The test then checks the parsed fields, that two registerImpression
 * calls send one register request, and that performClick starts AdActivity, whose setup is
 * followed by the click request.
 */
package in.ubee.api.ads.nativeads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import in.ubee.api.SdkRule;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A native ad requested, its impression registered and a click on it handled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdManagerTest {
    @Rule
    public final SdkRule sdk = SdkRule.initialized();

    @Test
    public void nativeAdReachesTheListenerAndReportsImpressionAndClick() throws Exception {
        final Application app = sdk.app;
        // Holds either outcome; the waitFor below polls it until one of the two callbacks has set
        // it.
        final AtomicReference<Object> outcome = new AtomicReference<Object>();
        NativeAdManager.requestAd(app, new AdRequest(), new NativeAdManager.RequestListener() {
            @Override public void onAdReceived(NativeAdResponse response) { outcome.set(response); }
            @Override public void onAdError(AdError error) { outcome.set(error); }
        });
        sdk.waitFor("the native ad", () -> outcome.get() != null);

        NativeAdResponse ad = (NativeAdResponse) outcome.get();
        assertEquals("Harbour Plaza", ad.getTitle());
        assertEquals("Shops and food by the sea", ad.getDescription());
        assertEquals("Visit", ad.getCallToAction());
        assertEquals("Open until 22h", ad.getHighlightText());
        assertEquals(sdk.server.baseUrl() + "/images/plaza.png", ad.getIconUrl());
        assertEquals(sdk.server.baseUrl() + "/images/plaza.png", ad.getMainImageUrl());
        assertEquals(Double.valueOf(4.5), ad.getRating());

        // Registering twice is deliberate: both the wait and the final count of GET /ads/register
        // expect exactly one request.
        ad.registerImpression(app);
        ad.registerImpression(app);
        sdk.waitFor("the impression", () -> sdk.count("GET /ads/register?ad=native-1") == 1);

        ad.performClick(app);
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), click.getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, click).setup();
        sdk.waitFor("the click", () -> sdk.count("POST /ads/click?app_id=app-key") == 1);
        // The pause gives a late duplicate impression request time to reach the server before the
        // final count is taken.
        Thread.sleep(100);
        assertEquals(1, sdk.count("GET /ads/register"));
    }
}
