/*
 * Builds the ad server's Endpoint objects from fixed paths. Each method returns a new Endpoint per
 * call, while userTagsUrl is one shared instance.
 */
package in.ubee.api.communication;

import in.ubee.private_.Endpoint;

/**
 * Endpoints of the ad server.
 */
public final class ApiUrls {
    public static final Endpoint userTagsUrl = new Endpoint("/ads/user-tags");

    /**
     * Private: only the static members are meant to be used.
     */
    private ApiUrls() {
    }

    public static Endpoint adViewUrl() {
        return new Endpoint("/ads/view");
    }

    public static Endpoint adClickUrl() {
        return new Endpoint("/ads/click");
    }

    public static Endpoint categoriesUrl() {
        return new Endpoint("/ads/categories");
    }

    public static Endpoint geofencesUrl() {
        return new Endpoint("/ads/geofences");
    }

    public static Endpoint profileUrl() {
        return new Endpoint("/ads/profile");
    }

    public static Endpoint errorsUrl() {
        return new Endpoint("/errors");
    }

    /** The ad's own nearest-retails URL with the point and radius added. */
    public static Endpoint nearestRetailsUrl(String adUrl, double latitude, double longitude, int radius) {
        return new Endpoint(adUrl + (adUrl.contains("?") ? "&" : "?") + "lat=" + latitude + "&lng=" + longitude + "&radius=" + radius);
    }
}
