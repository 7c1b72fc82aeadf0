/*
 * Runs the Facebook login screen. onCreate reuses the active SDK session, restores one from saved
 * state, or creates a new one and opens it asking for public_profile and user_friends, and every
 * state change goes to the shared FBLoginStatusCallback. That callback reads this activity's
 * package-private fields (tag, activity, progressDialog, userRepository), so onCreate sets the
 * dialog and repository before any session is opened. Activity results are forwarded to the active
 * session, and the callback is attached in onStart and removed in onStop.
 */
package com.belrora.euseilibrary.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.facebook.Session;
import com.facebook.SessionState;
import com.belrora.euseilibrary.LayoutRes;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.util.EuseiApplication;

import java.util.Arrays;

public class FBLoginActivity extends FragmentActivity {

    IconDatabase userRepository;
    String tag = "FBLoginActivity";
    /**
     * Alias of this, used by the callback classes to start the next activity and finish this one.
     */
    FragmentActivity activity = this;
    ProgressDialog progressDialog;

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Lets the Facebook SDK process the result of the login screen it launched.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_fblogin);

        progressDialog = new ProgressDialog(this);
        userRepository = ((EuseiApplication) getApplicationContext()).getGameState();

        Session session = Session.getActiveSession();

        // An already active session is left as it is, and the callback attached in onStart handles
        // it.
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(this);
                Session.OpenRequest req = new Session.OpenRequest(this)
                        .setPermissions(Arrays.asList("public_profile", "user_friends"))
                        .setCallback(statusCallback);
                session.openForRead(req);
            }

            Session.setActiveSession(session);
            // A session restored with a cached token is in CREATED_TOKEN_LOADED and is opened here
            // with the same permissions and callback.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                Session.OpenRequest req = new Session.OpenRequest(this)
                        .setPermissions(Arrays.asList("public_profile", "user_friends"))
                        .setCallback(statusCallback);
                session.openForRead(req);
            }
        }
    }

    //capturando backpress
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_CANCELED to the caller and finishes, instead of the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the session so onCreate can restore it from the bundle after the activity is
        // recreated.
        Session.saveSession(Session.getActiveSession(), bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getActiveSession is dereferenced directly, so this relies on onCreate having left an
        // active session.
        Session.getActiveSession().addCallback(statusCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);
    }

    /**
     * The field initializer runs at construction, before onCreate, so the callback already exists
     * when the open requests reference it.
     */
    private Session.StatusCallback statusCallback = new FBLoginStatusCallback(this);
}
