/*
 * Checks that the development flag follows the list of development device ids. Listing this
 * device's id from DeviceProfile turns the flag on for the options and for Ubee2, and a list
 * without that id turns it off again.
 */
package in.ubee.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import in.ubee.api.profile.DeviceProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UbeeOptionsTest {

    @Test
    public void developmentDevicesTurnTheDevelopmentEnvironmentOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        UbeeOptions options = UbeeOptions.newInstance(app);

        options.setDevelopmentDevices("some-other-device", DeviceProfile.getDeviceId(app));
        assertTrue(options.isDevelopmentEnvironment());
        assertTrue(Ubee2.isDevelopment(app));

        options.setDevelopmentDevices("some-other-device");
        assertFalse(options.isDevelopmentEnvironment());
    }
}
