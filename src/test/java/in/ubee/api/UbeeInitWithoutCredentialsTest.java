/*
 * Checks that Ubee.init with options that carry no ads key leaves the SDK and ADS modules
 * unavailable, LOCATION not done, and ads disabled.
 */
package in.ubee.api;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import in.ubee.api.Ubee2.Module;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbeeInitWithoutCredentialsTest {
    @Rule
    public final SdkRule sdk = new SdkRule();

    @Test
    public void initWithoutCredentialsDisablesTheSdk() {
        Application app = sdk.app;
        Ubee.init(app, UbeeOptions.newInstance(app));
        // Runs whatever init posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Module.SDK.isAvailable());
        assertFalse(Module.ADS.isAvailable());
        assertFalse(Module.LOCATION.isDone());
        assertFalse(Ubee2.isAdsEnabled(app));
    }
}
