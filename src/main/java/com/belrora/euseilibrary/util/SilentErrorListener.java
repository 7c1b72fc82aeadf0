/*
 * Volley error listener whose handler does nothing, so a failed request never reaches the caller's
 * listener.
 */
package com.belrora.euseilibrary.util;

import com.android.volley.VolleyError;

class SilentErrorListener implements com.android.volley.Response.ErrorListener {
    final ServerClient client;

    SilentErrorListener(ServerClient client) {
        this.client = client;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
