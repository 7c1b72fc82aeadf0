/*
 * Runs the SDK's public calls from a plain Application. The SDK is pointed at a local SdkServer
 * and initialised with an ads key and secret; then it requests ad categories and retails, printing
 * every name, or the error message if a request fails. The listeners are heard on the main looper,
 * so the test idles that looper until both have answered or 10 s have passed, then stops the
 * server.
 */
package in.ubee.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import in.ubee.api.communication.listeners.CategoriesRequestListener;
import in.ubee.api.communication.listeners.RetailsRequestListener;
import in.ubee.api.exception.UbeeException;
import in.ubee.models.Category;
import in.ubee.models.Retail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import sdkserver.SdkServer;

/** The README's SDK example in a plain host app, runnable: mvn -B test -Dtest=SdkExample (not part of the suite). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkExample {
    /**
     * Counts the listener calls, success or failure alike; two means both requests have answered.
     */
    private int answers;

    @Test
    public void example() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkServer server = SdkServer.start();
        // The base URL is set before init so that every request goes to the local server.
        ApiEnvironment.setBaseUrl(server.baseUrl());

        UbeeOptions options = UbeeOptions.getInstance(context);
        options.setAdsKey("demo-key", "demo-secret");
        Ubee.init(context, options);

        Ubee.requestAdsCategories(context, Locale.US, new CategoriesRequestListener() {
            public void onRequestFinished(List<Category> categories) { for (Category c : categories) print("category " + c.getName()); answers++; }
            public void onRequestFailed(UbeeException e) { print("categories failed: " + e.getFormattedMessage()); answers++; }
        });
        Ubee.requestRetails(context, new RetailsRequestListener() {
            public void onRequestFinished(List<Retail> retails) { for (Retail r : retails) print("retail " + r.getName()); answers++; }
            public void onRequestFailed(UbeeException e) { print("retails failed: " + e.getFormattedMessage()); answers++; }
        });

        // The loop ends at two answers or at the deadline. Nothing is asserted, so a timeout just
        // ends the run.
        for (long end = System.currentTimeMillis() + 10000; answers < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
    }

    private void print(String line) {
        System.out.println(line);
    }
}
