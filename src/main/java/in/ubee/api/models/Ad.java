package in.ubee.api.models;

import java.io.Serializable;

import in.ubee.api.ads.AdType;

/**
 * An advertisement as the public API hands it around (e.g. to
 * {@link in.ubee.api.Ubee#requestNearestRetailsByOffer}). The fields are filled by {@link AdModel#fromJson}.
 */
public class Ad implements Serializable {
    private static final long serialVersionUID = 1L;

    AdType type;

    String nearestRetailsUrl;

    public AdType getType() {
        return type;
    }

    /**
     * Only native offers name the retails where they are valid.
     */
    public boolean isOffer() {
        return type == AdType.NATIVE_OFFER;
    }

    public String getNearestRetailsUrl() {
        return nearestRetailsUrl;
    }
}
