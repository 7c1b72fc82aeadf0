package in.ubee.api.ads.core;

import java.io.Serializable;

import in.ubee.api.models.AdModel;

/**
 * What a click opens, and the reference the click report carries.
 */
public final class AdClickTarget implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mUrl;

    private final String mTrackingId;

    private AdClickTarget(String url, String trackingId) {
        this.mUrl = url;
        this.mTrackingId = trackingId;
    }

    /**
     * @param opened the URL the user opened inside the ad's content, or, when the whole ad was clicked,
     *               a tracking id ("" for none); then the ad's own click URL is the target.
     */
    public static AdClickTarget create(AdModel ad, String opened) {
        boolean isUrl = opened != null && opened.contains("://");
        return new AdClickTarget(isUrl ? opened : ad.getClickUrl(), isUrl ? null : opened);
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTrackingId() {
        return mTrackingId;
    }
}
