/* Stand-in for AdMob's AdRequest so the project's code runs; not the real library. Targeting is not kept. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder setGender(int gender) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
