package com.belrora.euseilibrary.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SilentErrorListener implements Response.ErrorListener {
    final ServerClient client;

    SilentErrorListener(ServerClient client) {
        this.client = client;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
