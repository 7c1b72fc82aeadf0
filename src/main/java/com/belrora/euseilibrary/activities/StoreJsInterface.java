/*
 * Adds buyProduct to the WebAppInterface bridge so the store page's JavaScript can start a
 * purchase. It asks the bound billingService for a bundle for the given product and takes its
 * BUY_INTENT PendingIntent. It launches that for result with request code 1001, so the outcome
 * reaches StoreActivity.onActivityResult. Remote and intent-send failures show an error toast, and
 * any other exception is only printed.
 */
package com.belrora.euseilibrary.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.belrora.euseilibrary.util.WebAppInterface;

public class StoreJsInterface extends WebAppInterface {
    final StoreActivity activity2;

    /**
     * StoreServiceConnection passes the same StoreActivity instance for both parameters.
     */
    StoreJsInterface(StoreActivity activity2, StoreActivity activity) {
        super(activity);
        this.activity2 = activity2;
    }

    /**
     * Callable from page script; WebView invokes it on a background thread, not the UI thread.
     */
    @JavascriptInterface
    public void buyProduct(String product) {
        Log.v(activity2.TAG2, "product: " + product);

        try {
            Bundle buyIntentBundle = activity2.billingService.a(3, activity2.getPackageName(), product, "inapp", "");

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            System.out.println(activity2.billingService);
            System.out.println(pendingIntent);

            activity2.startIntentSenderForResult(
                    pendingIntent.getIntentSender(), 1001, new Intent(),
                    Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),
                    Integer.valueOf(0).intValue()
            );
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
