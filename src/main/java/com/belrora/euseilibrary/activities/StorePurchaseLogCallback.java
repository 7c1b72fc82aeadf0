/*
 * Volley listener for the buyCredits server call; it only logs a non-null JSON reply under the
 * store tag and changes no state.
 */
package com.belrora.euseilibrary.activities;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class StorePurchaseLogCallback implements Response.Listener<JSONObject>{
    final StoreActivity activity;

    StorePurchaseLogCallback(StoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            Log.v(activity.TAG2, String.valueOf(response));
        }
    }
}
