package in.ubee.private_;

import android.content.Context;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdLoadTask;
import in.ubee.api.models.AdModel;
import in.ubee.models.exceptions.InvalidMappingException;

import org.json.JSONObject;

/**
 * An ad load for views that render the ad themselves: the mapped ad reaches {@link #onAdLoaded} and
 * errors reach {@link #onAdError}, both on the main thread.
 */
public abstract class AdRequestCallback extends AdLoadTask {

    public AdRequestCallback(Context context, AdRequestWrapper requestWrapper) {
        super(context, requestWrapper);
    }

    public abstract void onAdLoaded(AdModel ad);

    public abstract void onAdError(AdError adError);

    @Override
    protected void parseResponse(JSONObject json, long requestMillis) throws InvalidMappingException {
        final AdModel ad = AdParser.parse(json, getFormat());
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    onAdLoaded(ad);
                }
            }
        });
    }

    @Override
    public void onError(AdError error) {
        onAdError(error);
    }
}
