/*
 * A layout that builds and loads a Google banner ad itself when inflated from XML, so placing it
 * in a layout is enough to show a banner. The ad unit id comes from the string resource named
 * admob_horizontal, looked up at runtime. The view's context must be an Activity, or the cast in
 * the constructor throws ClassCastException.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyAdvertiser extends RelativeLayout {

    public MyAdvertiser(Context context, AttributeSet attrs) {
        super(context, attrs);

        Activity activity = (Activity) getContext();

        String packageName = activity.getPackageName();
        String bannerId = activity.getString(activity.getResources().getIdentifier("admob_horizontal", "string", packageName));

        AdView adView = new AdView(activity);
        adView.setAdUnitId(bannerId);
        adView.setAdSize(AdSize.BANNER);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        addView(adView, adParams);

        AdRequest adRequest = new AdRequest.Builder()
                .setGender(3)
                .build();

        adView.loadAd(adRequest);
    }

}
