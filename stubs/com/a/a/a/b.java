/*
 * Stand-in for the Play Store's in-app billing service (what binding com.android.vending.billing.InAppBillingService.BIND
 * gives), under the names the app's code uses; not the real library. Its product list is data/skus.json. A buy is
 * answered unpaid: the purchase screen returns "canceled by the user". Only a test can make buys paid (field paid).
 */
package com.a.a.a;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class b extends Binder implements a_2 {
    private static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;

    /** Set only by code in src/test: buys are paid. */
    static boolean paid;

    private final Context context;
    private final Map<String, String> owned = new HashMap<String, String>();

    public b(Context context) {
        this.context = context;
    }

    /** The billing service behind a bound service's binder. */
    public static a_2 a(IBinder service) {
        // This stub only casts, so it works only when the binder is this object itself; the
        // AIDL-generated asInterface of the real interface returns a proxy for a binder from
        // another process.
        return (a_2) service;
    }

    @Override
    public Bundle a(int apiVersion, String packageName, String type, Bundle skus) {
        JSONObject catalog = catalog();
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = catalog.optJSONObject(sku);
            if (product != null) {
                try {
                    details.add(product.put("productId", sku).put("type", type).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle a(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!catalog().has(sku)) {
            answer.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
            return answer;
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        if (paid) {
            String token = UUID.randomUUID().toString();
            owned.put(token, sku);
            try {
                screen.putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", new JSONObject()
                        .put("packageName", packageName).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", token).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            screen.putExtra("RESPONSE_CODE", USER_CANCELED);
        }
        answer.putInt("RESPONSE_CODE", OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public int b(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }

    private static JSONObject catalog() {
        try (Scanner in = new Scanner(b.class.getResourceAsStream("/com/a/a/a/data/skus.json"), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IllegalStateException("no product list", e);
        }
    }
}
