/*
 * Reports device state through PowerManager. isDeviceActive returns false when the power service
 * is missing, or when the screen is off.
 */
package in.ubee.private_;

import android.content.Context;
import android.os.PowerManager;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether the screen is on. */
    @SuppressWarnings("deprecation")
    public static boolean isDeviceActive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isScreenOn();
    }
}
