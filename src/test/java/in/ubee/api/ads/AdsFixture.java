package in.ubee.api.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import in.ubee.api.ApiEnvironment;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import sdkserver.SdkServer;

/** What the ads tests share: the stand-in server with Ubee.init pointed at it, and waiting for the main thread. */
public final class AdsFixture {
    private AdsFixture() {
    }

    /** Starts the server and initializes the SDK with ads credentials, as an app does. */
    public static SdkServer startServerAndInit() throws Exception {
        SdkServer server = SdkServer.start();
        ApiEnvironment.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        UbeeOptions options = UbeeOptions.getInstance(app);
        options.setAdsKey("app-key", "app-secret");
        Ubee.init(app, options);
        // A device has been up for a while: AdView waits 30 s after the previous request (boot counts as one).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        return server;
    }

    /** Runs the main looper, 20 ms of its clock a turn, until the condition holds; fails after 10 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** How many requests the server saw that start with the given "METHOD /path?query". */
    public static int count(SdkServer server, String prefix) {
        int count = 0;
        for (String request : server.requests()) {
            if (request.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    /** The web engine's part: every page given as data finishes loading (posted to the main looper). */
    @Implements(WebView.class)
    public static class LoadingWebViewShadow extends ShadowWebView {
        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }
}
