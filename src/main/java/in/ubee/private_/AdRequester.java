package in.ubee.private_;

import in.ubee.api.Ubee2;
import in.ubee.api.ads.AdView;
import in.ubee.api.exception.AdvertisementRequestException;

/**
 * Checks that an AdView may request ads: the app set its ads credentials.
 */
public final class AdRequester {
    private AdRequester() {
    }

    public static void validate(AdView adView) throws AdvertisementRequestException {
        if (!Ubee2.isAdsEnabled(adView.getContext())) {
            throw new AdvertisementRequestException("Missing ads key or secret. Call Ubee.init with UbeeOptions.setAdsKey first");
        }
    }
}
