/*
 * In-app credit store. onCreate shows a progress dialog and binds to the Play Store billing
 * service; StoreServiceConnection then loads the store page, and StoreWebViewClient fills it and
 * dismisses the dialog. A purchase started from the page through StoreJsInterface returns here
 * with request code 1001. The purchase JSON is read, its token is passed to billingService, and
 * the product id is mapped to 30, 60 or 120 credits. The purchase is then reported to the server
 * and the credits are added to the local user before the store relaunches itself. Back returns to
 * FullscreenActivity.
 */
package com.belrora.euseilibrary.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belrora.euseilibrary.LayoutRes;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;
import com.belrora.euseilibrary.util.EuseiApplication;
import com.belrora.euseilibrary.util.GameActivity;
import com.belrora.euseilibrary.util.ServerClient;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends GameActivity {
    static String TAG2 = "StoreActivity";
    /**
     * Set by StoreServiceConnection when the service binds; null until then.
     */
    com.a.a.a.a_2 billingService;
    ProgressDialog progressDialog;

    ServiceConnection serviceConnection = new StoreServiceConnection(this);

    public StoreActivity() {
        activity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 matches the request code that StoreJsInterface passes to
        // startIntentSenderForResult.
        if (requestCode == 1001) { // BUY
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            // Only RESULT_OK is processed; any other result code changes nothing.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String productId = jo.getString("productId");

                    Log.v(TAG2, "You have bought the --" + productId + "--. Excellent choice, adventurer!");

                    String purchaseToken = jo.getString("purchaseToken");
                    // The returned code is only logged; the credits below are granted whatever its
                    // value.
                    int response = billingService.b(3, getPackageName(), purchaseToken);
                    Log.v(TAG2, "response code:" + String.valueOf(response));

                    // Unknown product ids keep 0, so the server call and local update still run
                    // but add nothing; for example "201_60creditos" gives 60.
                    Integer credits = 0;
                    if (productId.equals("101_30creditos")) {
                        credits = 30;
                    } else if (productId.equals("201_60creditos")) {
                        credits = 60;
                    } else if (productId.equals("301_120creditos")) {
                        credits = 120;
                    }

                    EuseiApplication app = (EuseiApplication) activity.getApplicationContext();
                    IconDatabase userRepository = app.getGameState();
                    UserProfile user = userRepository.getUser();

                    // The server request is asynchronous and StorePurchaseLogCallback only logs
                    // its reply, so the local update below does not wait for it.
                    ServerClient.getInstance(activity).buyCredits(user, credits, new StorePurchaseLogCallback(this));

                    // The new balance is the stored credits plus the bought amount; for example 25
                    // + 30 = 55.
                    userRepository.updateUserCredits(user.getCredits() + credits);

                    // Relaunching this activity's own intent and finishing the current instance
                    // rebuilds the store page after a purchase.
                    Intent intent = getIntent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                    finish();
                } catch (JSONException je1) {
                    Log.e(TAG2, "Failed to parse purchase data.");
                    je1.printStackTrace();
                } catch (RemoteException re1) {
                    re1.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_webview);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("...");
        progressDialog.show();

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding is asynchronous; the store page loads only when
        // StoreServiceConnection.onServiceConnected runs.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        Tracker tracker = ((EuseiApplication) this.getApplication()).getTracker();
        tracker.setScreenName("Store");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.serviceConnection != null) {
            unbindService(this.serviceConnection);
        }
    }

    //capturando backpress
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens FullscreenActivity and finishes the store instead of popping the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(activity, FullscreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
            activity.finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
