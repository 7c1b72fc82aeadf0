/*
 * Reacts to Facebook session state changes for FBLoginActivity. Once the session is opened, it
 * shows the progress dialog with a message looked up by resource name. It then starts the
 * asynchronous Graph "me" request with a fresh UserProfile, which FBGraphUserCallback and
 * FBIconsResponseCallback fill and save. Other states are only logged.
 */
package com.belrora.euseilibrary.activities;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.belrora.euseilibrary.database.UserProfile;

class FBLoginStatusCallback implements Session.StatusCallback {
    final FBLoginActivity activity;

    FBLoginStatusCallback(FBLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        Log.d(activity.tag, "state: " + state.toString());

        if (state.isOpened()) {
            Log.d(activity.tag, "starting process");
            activity.progressDialog.setMessage(activity.getApplicationContext().getString(activity.getApplicationContext().getResources().getIdentifier("message_registering_user", "string", activity.getApplicationContext().getPackageName())));
            activity.progressDialog.show();

            final UserProfile user = new UserProfile();

            Request.executeMeRequestAsync(session, new FBGraphUserCallback(this, user));
        }
    }
}
