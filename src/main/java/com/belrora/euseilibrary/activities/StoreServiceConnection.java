/*
 * Completes store setup once the billing service binds. It wraps the binder into
 * StoreActivity.billingService and queries details for the three fixed credit products. It then
 * loads the store page with StoreJsInterface and a StoreWebViewClient that receives the details
 * list. The page loads even when the query fails, and the list is then null.
 */
package com.belrora.euseilibrary.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.belrora.euseilibrary.R;
import com.belrora.euseilibrary.util.WebViewSetup;

import java.util.ArrayList;

class StoreServiceConnection implements ServiceConnection {
    final StoreActivity activity;

    StoreServiceConnection(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingService = com.a.a.a.b.a(service);

        ArrayList<String> skuList = new ArrayList<String>();
        skuList.add("101_30creditos");
        skuList.add("201_60creditos");
        skuList.add("301_120creditos");

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        // Stays null unless the query returns RESPONSE_CODE 0; StoreWebViewClient's
        // NullPointerException catch handles the null list.
        ArrayList<String> details = null;
        try {
            Bundle skuDetails = activity.billingService.a(3, activity.getPackageName(), "inapp", querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                details = skuDetails.getStringArrayList("DETAILS_LIST");
            }
        } catch (RemoteException e) {
            Log.e(activity.TAG2, e.getMessage());
            Toast.makeText(activity.activity, "Erro ao conectar com o google, tente novamente mais tarde", Toast.LENGTH_LONG).show();
        }

        activity.webView = WebViewSetup.setup(activity.activity, R.id.webView);
        activity.webView.addJavascriptInterface(new StoreJsInterface(activity, (StoreActivity) activity.activity), "AndroidJSInterface");
        activity.webView.loadUrl("file:///android_asset/my assets/htmls/index-store.html");
        activity.webView.setWebViewClient(new StoreWebViewClient(this, details));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
