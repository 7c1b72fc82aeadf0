package in.ubee.api.profile;

import android.content.Context;

import in.ubee.api.ads.core.AdRequests;
import in.ubee.private_.ResultCallback;

/**
 * The USER_DATA module: saves this device's user profile and sends it to the server.
 */
public final class UserDataManager {
    private UserDataManager() {
    }

    public static void initialize(Context context, ResultCallback<Void> callback) {
        UserProfile profile = UserProfile.fromDevice();
        profile.save(context);
        AdRequests.sendProfileData(context, new ProfileMessage(DeviceProfile.getDeviceId(context), profile),
                callback != null ? callback : new ResultCallback<Void>() {
                });
    }
}
