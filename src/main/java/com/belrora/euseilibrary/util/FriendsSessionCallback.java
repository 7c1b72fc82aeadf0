/*
 * First callback of the friend sync. Its fields keep the task, user and database so the later
 * callbacks can reach them through this object. Once the Facebook session is open, it requests the
 * user's friends asynchronously and routes them to FriendsListCallback.
 */
package com.belrora.euseilibrary.util;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;

class FriendsSessionCallback implements Session.StatusCallback {

	final SyncFriendsTask task;
	final UserProfile user;
	final IconDatabase gameState;

	FriendsSessionCallback(SyncFriendsTask task, UserProfile user, IconDatabase gameState) {
		this.task = task;
		this.user = user;
		this.gameState = gameState;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		Log.d("demo.fblogin", "state: " + state.toString());

		// Any state without an open session is only logged; the friends request needs an opened
		// session.
		if (session.isOpened()) {
			// making request to get friends
			Request.GraphUserListCallback callback = new FriendsListCallback(this);

			// Request the user's friends from the Graph API
			Request.executeMyFriendsRequestAsync(Session.getActiveSession(), callback);
		}

	}
}
