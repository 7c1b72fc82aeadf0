/*
 * Receives the result of the Facebook Graph "me" request that FBLoginStatusCallback starts. A
 * found user is sent to the game server with the profile's current credits, and
 * FBIconsResponseCallback handles the server's reply. A null user instead dismisses the login
 * progress dialog and shows an error toast.
 */
package com.belrora.euseilibrary.activities;

import android.util.Log;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.belrora.euseilibrary.database.UserProfile;
import com.belrora.euseilibrary.util.ServerClient;

class FBGraphUserCallback implements Request.GraphUserCallback {
    final FBLoginStatusCallback loginCallback;
    final UserProfile userData;

    FBGraphUserCallback(FBLoginStatusCallback loginCallback, UserProfile userData) {
        this.loginCallback = loginCallback;
        this.userData = userData;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        Log.d(loginCallback.activity.tag, "facebook executeMeRequestAsync started");
        if (user != null) {
            // The server call is asynchronous, so the progress dialog stays open here until
            // FBIconsResponseCallback dismisses it.
            ServerClient.getInstance(loginCallback.activity.activity).fetchUser(user, userData.getCredits(), new FBIconsResponseCallback(this, user));
        } else {
            loginCallback.activity.progressDialog.dismiss();
            Toast.makeText(loginCallback.activity, "Erro ao entrar com o Facebook, tente novamente mais tarde", Toast.LENGTH_LONG).show();
        }
    }
}
