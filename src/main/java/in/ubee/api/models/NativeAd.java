/*
 * Extends the base ad parsing with the fields a native layout needs. fromJson fills the shared
 * AdModel fields first and then the native ones, each of which may be absent.
 */
package in.ubee.api.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native ad: the app lays out its texts and images itself. Extra JSON keys: title, description,
 * call_to_action, highlight_text, icon_url, main_image_url, rating (optional number).
 */
public class NativeAd extends AdModel {
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String callToAction;
    private String highlightText;
    private String iconUrl;
    private String mainImageUrl;
    /**
     * Boxed so that a missing rating is null rather than 0.
     */
    private Double rating;

    @Override
    protected void fromJson(JSONObject json) throws JSONException {
        // Without this call, id, type and the base URLs stay unset. It also throws when id or type
        // is missing.
        super.fromJson(json);
        title = optString(json, "title");
        description = optString(json, "description");
        callToAction = optString(json, "call_to_action");
        highlightText = optString(json, "highlight_text");
        iconUrl = optString(json, "icon_url");
        mainImageUrl = optString(json, "main_image_url");
        // isNull covers both an absent key and JSON null, leaving rating null. A present
        // non-numeric value makes getDouble throw JSONException, and a number such as 4 arrives as
        // 4.0.
        rating = json.isNull("rating") ? null : json.getDouble("rating");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHighlightText() {
        return highlightText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public Double getRating() {
        return rating;
    }
}
