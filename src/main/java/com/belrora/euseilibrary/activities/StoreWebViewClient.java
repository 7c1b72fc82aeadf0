/*
 * Once the store page finishes loading, dismisses StoreActivity's progress dialog. For each
 * product-details JSON string from the billing query, it calls the page's addProduct(productId,
 * name, price) script. Titles are cut at the first " (", so "Pack (App)" becomes "Pack".
 */
package com.belrora.euseilibrary.activities;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class StoreWebViewClient extends WebViewClient {
    final StoreServiceConnection connection;
    final ArrayList products;

    StoreWebViewClient(StoreServiceConnection connection, ArrayList products) {
        super();
        this.connection = connection;
        this.products = products;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        connection.activity.progressDialog.dismiss();

        try {
            // A null products list throws NullPointerException here, which is caught below to show
            // an error toast.
            for (String product : (ArrayList<String>) this.products) {
                Log.v(StoreActivity.TAG2, product);

                String productId = null, price = null, name = null;
                Integer pos;

                try {
                    JSONObject jo = new JSONObject(product);
                    productId = jo.getString("productId");
                    price = jo.getString("price");

                    name = jo.getString("title");
                    pos = name.indexOf(" (");
                    // pos > 0 also leaves whole a title that starts with " (".
                    if (pos > 0) name = name.substring(0, pos);
                } catch (JSONException je) {
                    Toast.makeText(connection.activity.activity, "Erro ao selecionar produtos", Toast.LENGTH_LONG);
                }

                // Runs even after a parse failure; any field still null is concatenated as the
                // text null.
                connection.activity.webView.loadUrl("javascript:addProduct(\"" + productId + "\", \"" + name + "\", \"" + price + "\")");
            }
        } catch (NullPointerException je) {
            Toast.makeText(connection.activity.activity, "Erro ao listar produtos, tente novamente mais tarde", Toast.LENGTH_LONG).show();
        }
    }
}
