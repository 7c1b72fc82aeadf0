/*
 * Timer job that starts a Facebook friend sync for the stored user. If the user is linked to
 * Facebook, it shows a progress dialog and opens the active session. FriendsSessionCallback,
 * FriendsListCallback and SyncFriendsListener then carry on the work, reading this task's
 * activity, dialog and callback, and the listener dismisses the dialog. Without a linked user,
 * nothing is shown or sent.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.facebook.Session;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;

import java.util.TimerTask;

public class SyncFriendsTask extends TimerTask {

	static String TAG = "BGTaskSyncFBFriends";
	
	Activity activity;
	JsonResultCallback callback;
	ProgressDialog progressDialog;

	// the callback receives the server answer once the friends are synced
	public SyncFriendsTask(Activity activity, JsonResultCallback callback) {
		this.activity = activity;
		this.callback = callback;
		progressDialog = new ProgressDialog(this.activity);
	}

	@Override
	public void run() {
		Log.v(TAG, "START");
		EuseiApplication app = ((EuseiApplication) activity.getApplicationContext());
		IconDatabase gameState = app.getGameState();
		
		final UserProfile user = gameState.getUser();
		
		if (!user.existsWithFB()) {
			Log.v(TAG, "user not found");
		} else {
			
			progressDialog.setMessage("...");
			progressDialog.show();
			
			// Get FB friends
			Session.openActiveSession(this.activity, true, new FriendsSessionCallback(this, user, gameState));
			
		}

	}

}
