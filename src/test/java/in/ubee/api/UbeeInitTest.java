/*
 * Checks that Ubee.init with ads credentials enables ads and leaves the SDK, ADS, LOCATION and
 * USER_DATA modules each available and done.
 */
package in.ubee.api;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import in.ubee.api.Ubee2.Module;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbeeInitTest {
    @Rule
    public final SdkRule sdk = new SdkRule();

    @Test
    public void initWithCredentialsMakesTheModulesAvailable() {
        // Besides calling init, initWithAdsKey runs the main looper for 31 s of its clock before
        // the checks.
        sdk.initWithAdsKey();

        assertTrue(Ubee2.isAdsEnabled(sdk.app));
        for (Module module : new Module[] {Module.SDK, Module.ADS, Module.LOCATION, Module.USER_DATA}) {
            assertTrue(module + " available", module.isAvailable());
            assertTrue(module + " done", module.isDone());
        }
    }
}
