/*
 * Abstract load task for native ads: the JSON response is parsed as a NATIVE_LARGE ad and handed
 * to the subclass through onAdLoaded.
 */
package in.ubee.api.ads.nativeads;

import android.content.Context;

import in.ubee.api.ads.AdType;
import in.ubee.api.ads.core.AdLoadTask;
import in.ubee.api.models.NativeAd;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.AdParser;
import in.ubee.private_.AdRequestWrapper;

import org.json.JSONObject;

public abstract class NativeAdLoader extends AdLoadTask {

    public NativeAdLoader(Context context, AdRequestWrapper wrapper) {
        super(context, wrapper);
    }

    protected abstract void onAdLoaded(NativeAd ad);

    @Override
    protected void parseResponse(JSONObject json, long requestMillis) throws InvalidMappingException {
        // The cast expects the parser to return a NativeAd for this type; a mapping failure
        // propagates as InvalidMappingException.
        onAdLoaded((NativeAd) AdParser.parse(json, AdType.NATIVE_LARGE));
    }
}
