package in.ubee.api.models;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import in.ubee.api.ads.AdType;

/**
 * An ad as the server answers it on /ads/view. JSON keys: id, type (an {@link AdType} name in lower
 * case), html or image_url (the content), click_url (the target), register_url (impression),
 * back_to_app_url, nearest_retails_url. Every kind reads its own keys in an override of
 * {@link #fromJson} that calls super; ModelMapper builds it with the no-argument constructor.
 */
public class AdModel extends Ad implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String html;
    private String imageUrl;
    private String clickUrl;
    private String registerUrl;
    private String backToAppUrl;

    protected void fromJson(JSONObject json) throws JSONException {
        id = json.getString("id");
        type = AdType.valueOf(json.getString("type").toUpperCase(Locale.US));
        html = optString(json, "html");
        imageUrl = optString(json, "image_url");
        clickUrl = optString(json, "click_url");
        registerUrl = optString(json, "register_url");
        backToAppUrl = optString(json, "back_to_app_url");
        nearestRetailsUrl = optString(json, "nearest_retails_url");
    }

    /**
     * Absent and null keys give null (org.json's optString would give "" and "null").
     */
    protected static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getId() {
        return id;
    }

    public String getHtml() {
        return html;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public String getBackToAppUrl() {
        return backToAppUrl;
    }
}
