package com.belrora.euseilibrary.activities;

import android.util.Log;

import com.a.b.w;

import org.json.JSONObject;

class StorePurchaseLogCallback implements w<JSONObject>{
    final StoreActivity activity;

    StorePurchaseLogCallback(StoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(JSONObject response) {
        if (response != null) {
            Log.v(activity.TAG2, String.valueOf(response));
        }
    }
}
