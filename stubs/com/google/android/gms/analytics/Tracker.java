/* Stand-in for Google Analytics' Tracker so the project's code runs; not the real library. Hits go to the log. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.v("Tracker", screenName + " " + hit);
    }
}
