package in.ubee.api.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification ad: title and message for the notification, the icon shown with it, and its
 * content (a URL some app can open, or the image, image_url, shown in the ad activity).
 */
public class NotificationAd extends AdModel {
    private String trackingId;
    private String title;
    private String message;
    private String url;
    private String iconUrl;
    private long timestamp;

    @Override
    protected void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        trackingId = optString(json, "tracking_id");
        title = json.getString("title");
        message = json.getString("message");
        url = optString(json, "url");
        iconUrl = json.getString("icon_url");
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** How long the request took, in ms. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
