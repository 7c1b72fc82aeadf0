package in.ubee.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import in.ubee.api.Ubee2.Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbeeInitTest {

    @Test
    public void initWithCredentialsMakesTheModulesAvailable() throws Exception {
        SdkServer server = SdkServer.start();
        try {
            ApiEnvironment.setBaseUrl(server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            UbeeOptions options = UbeeOptions.getInstance(app);
            options.setAdsKey("app-key", "app-secret");
            Ubee.init(app, options);
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(Ubee2.isAdsEnabled(app));
            for (Module module : new Module[] {Module.SDK, Module.ADS, Module.LOCATION, Module.USER_DATA}) {
                assertTrue(module + " available", module.isAvailable());
                assertTrue(module + " done", module.isDone());
            }
        } finally {
            server.stop();
        }
    }
}
