/* Stand-in for AdMob's AdListener so the project's code runs; not the real library. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
