package in.ubee.private_;

import android.content.Context;
import android.util.Base64;

import in.ubee.api.Services;
import in.ubee.api.Ubee2;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.core.AdClickTarget;
import in.ubee.api.models.AdModel;
import in.ubee.api.models.PrimaryStore;
import in.ubee.api.profile.DeviceProfile;
import in.ubee.api.profile.ProfileMessage;
import in.ubee.models.exceptions.InvalidMappingException;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the ad server: the format wanted, the app's optional {@link AdRequest} and the
 * timeout in seconds; for a click also the ad and what was clicked. Signed with the ads credentials.
 */
public final class AdRequestWrapper {
    private static final int CLICK_TIMEOUT = 7;

    private final AdType mType;

    private final AdRequest mAdRequest;

    private final int mTimeout;

    private AdModel mClickedAd;

    private AdClickTarget mClickTarget;

    public AdRequestWrapper(AdType type, AdRequest adRequest, int timeoutSeconds) {
        this.mType = type;
        this.mAdRequest = adRequest;
        this.mTimeout = timeoutSeconds;
    }

    /**
     * The report of a click on the ad.
     */
    public static AdRequestWrapper forClick(AdModel ad, AdClickTarget target) {
        AdRequestWrapper wrapper = new AdRequestWrapper(ad.getType(), null, CLICK_TIMEOUT);
        wrapper.mClickedAd = ad;
        wrapper.mClickTarget = target;
        return wrapper;
    }

    public AdType getType() {
        return mType;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public String getAccessKey() {
        return credentials().getAppId();
    }

    public String getSecretKey() {
        return credentials().getSecret();
    }

    private static PrimaryStore credentials() {
        return Services.getPrimaryProvider(AppContext.getContext());
    }

    /**
     * The body of the view or click request: type, timeout, device ids, locale, whether the device is a
     * development device, the user profile when given (base64 of its binary profile message), and for
     * a click the ad id, URL and tracking id.
     */
    public JSONObject toJson(Context context) throws InvalidMappingException, RequestException, UnsupportedEncodingException {
        try {
            JSONObject json = new JSONObject();
            json.put("type", mType.name().toLowerCase(Locale.US));
            json.put("timeout", mTimeout);
            json.put("device_id", DeviceProfile.getDeviceId(context));
            json.put("mad_id", DeviceProfile.getMadId(context));
            json.put("locale", Locale.getDefault().toString());
            json.put("dev", Ubee2.isDevelopment(context));
            if (mAdRequest != null && mAdRequest.getUserProfile() != null) {
                ProfileMessage profile = new ProfileMessage(DeviceProfile.getDeviceId(context), mAdRequest.getUserProfile());
                json.put("profile", Base64.encodeToString(profile.toMessage().toByteArray(), Base64.NO_WRAP));
            }
            if (mClickedAd != null) {
                json.put("ad_id", mClickedAd.getId());
                json.put("url", mClickTarget.getUrl());
                json.put("tracking_id", mClickTarget.getTrackingId());
            }
            return json;
        } catch (JSONException e) {
            throw new InvalidMappingException("Invalid ad request: " + e.getMessage());
        }
    }
}
