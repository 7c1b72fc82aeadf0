/* Stand-in for the Millennial Media SDK's MMSDK so the project's code runs; not the real library. */
package com.millennialmedia.android;

import android.content.Context;
import android.util.Log;

public final class MMSDK {

    public static void initialize(Context context) {
        Log.v("MMSDK", "initialized for " + context.getPackageName());
    }
}
