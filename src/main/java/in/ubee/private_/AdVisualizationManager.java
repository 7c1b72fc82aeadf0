package in.ubee.private_;

import android.content.Context;

import in.ubee.api.ads.core.AdRequests;
import in.ubee.api.models.AdModel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers one impression of an ad on its register URL. Callers invoke {@link #register} each time
 * the ad may have been seen; only the first call sends it (again after a failed attempt).
 */
public final class AdVisualizationManager {
    private final AdModel mAd;

    private final AtomicBoolean mRegistered = new AtomicBoolean(false);

    public AdVisualizationManager(AdModel ad) {
        this.mAd = ad;
    }

    public void register(Context context) {
        if (mRegistered.compareAndSet(false, true)) {
            AdRequests.registerAd(context, mAd.getRegisterUrl(), new ResultCallback<Void>() {
                @Override
                public void onRequestFinished(Void result) {
                    AdLog.debug("Ad " + mAd.getId() + " impression registered");
                }

                @Override
                public void onRequestFailed(RequestError error) {
                    mRegistered.set(false);
                    AdLog.warn("Ad " + mAd.getId() + " impression was not registered: " + error.getMessage());
                }
            });
        }
    }
}
