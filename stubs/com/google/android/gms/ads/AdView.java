/* Stand-in for AdMob's banner AdView so the project's code runs; not the real library. A plain, empty view. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        Log.v("AdView", "banner " + adUnitId + " " + adSize.width + "x" + adSize.height);
    }
}
