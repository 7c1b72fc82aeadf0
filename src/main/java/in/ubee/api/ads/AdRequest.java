package in.ubee.api.ads;

import android.content.Context;

import in.ubee.api.profile.UserProfile;

/**
 * What the app tells the server about the user to personalize an ad. Optional: every load accepts null.
 */
public class AdRequest {
    private UserProfile mUserProfile;

    /**
     * A request carrying the profile the app saved, as the SDK uses when it requests ads by itself.
     */
    public static AdRequest defaultRequest(Context context) {
        AdRequest request = new AdRequest();
        request.setUserProfile(UserProfile.getSavedProfile(context));
        return request;
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.mUserProfile = userProfile;
    }

    @Override
    public String toString() {
        return "AdRequest [userProfile=" + mUserProfile + "]";
    }
}
