/*
 * Builds Endpoint paths for the location and retail server. Every retail-scoped path goes through
 * retail, which prefixes /retails/ and the encoded retail id. Ids supplied by callers are
 * percent-encoded with Uri.encode, so a slash or space inside an id cannot change the path
 * structure.
 */
package in.ubee.api.communication;

import android.net.Uri;

import in.ubee.private_.Endpoint;

/**
 * Endpoints of the location and retail server.
 */
public final class CommunicationApi {
    private CommunicationApi() {
    }

    public static Endpoint getLocationUrl() {
        return new Endpoint("/location");
    }

    public static Endpoint getRetailsUrl() {
        return new Endpoint("/retails");
    }

    public static Endpoint getRetailInfoUrl(String retailId) {
        return retail(retailId, "/info");
    }

    public static Endpoint getRetailMapsUrl(String retailId) {
        return retail(retailId, "/maps");
    }

    public static Endpoint getRetailMapImageUrl(String retailId, String mapId) {
        // The map id is encoded on its own. For example, retail "a b" with map "1/2" gives
        // /retails/a%20b/maps/1%2F2/image.
        return retail(retailId, "/maps/" + Uri.encode(mapId) + "/image");
    }

    public static Endpoint getStoresUrl(String retailId) {
        return retail(retailId, "/stores");
    }

    public static Endpoint getUploadUrl(String retailId) {
        return retail(retailId, "/upload");
    }

    public static Endpoint getImageUrl(String imageId) {
        return new Endpoint("/images/" + Uri.encode(imageId));
    }

    public static Endpoint getThumbnailUrl(String imageId) {
        return new Endpoint("/images/" + Uri.encode(imageId) + "/thumbnail");
    }

    /**
     * rest is appended unencoded, so callers pass a path that starts with a slash and holds only
     * trusted segments.
     */
    private static Endpoint retail(String retailId, String rest) {
        return new Endpoint("/retails/" + Uri.encode(retailId) + rest);
    }

    /** The credential scope that grants the maps features. */
    public static final class MapsScope {
        private MapsScope() {
        }

        public static String get() {
            return "maps";
        }
    }
}
