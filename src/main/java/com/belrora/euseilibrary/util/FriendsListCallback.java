/*
 * Second step of the friend sync: it passes the Facebook friend list and the signed-in user to
 * ServerClient, and the SyncFriendsListener it creates reads the task and database back through
 * this callback.
 */
package com.belrora.euseilibrary.util;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.util.List;

class FriendsListCallback implements Request.GraphUserListCallback {
	final FriendsSessionCallback sessionCallback;

	FriendsListCallback(FriendsSessionCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}

	@Override
	public void onCompleted(List<GraphUser> users, Response response) {
		Context context = sessionCallback.task.activity;
		ServerClient client = ServerClient.getInstance(context);
		client.syncFriends(sessionCallback.user, users, new SyncFriendsListener(this));
	}

}
