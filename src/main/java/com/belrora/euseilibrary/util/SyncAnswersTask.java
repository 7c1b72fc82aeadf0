/*
 * Timer job that uploads at most one unsynced answer per run. It takes the next unsynced icon from
 * the shared database, marks it pending, and sends it with the Facebook-linked user through
 * ServerClient. SyncAnswersListener marks the icon synced when the reply arrives.
 */
package com.belrora.euseilibrary.util;

import android.content.Context;
import android.util.Log;

import com.belrora.euseilibrary.database.Icon;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;

import java.util.TimerTask;

public class SyncAnswersTask extends TimerTask {

	static String TAG = "BGTaskSyncAswers";
	
	Context context;

	public SyncAnswersTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Log.v(TAG, "START");
		EuseiApplication app = ((EuseiApplication) context.getApplicationContext());
		IconDatabase gameState = app.getGameState();

		// Get icon
		Icon icon = gameState.getUnsyncedIcon();

		// An icon without an id means no answer is waiting.
		if (icon.hasId() == false) {
			Log.v(TAG, "there is no icon to sync");

		} else {
			// mark as pending
			gameState.markIconPendingSync(icon);

			Log.v(TAG, "syncing icon: " + icon.toString());

			// get user
			UserProfile user = gameState.getUser();

			if (!user.existsWithFB()) {
				Log.v(TAG, "user not found");
			} else {
				// Send answer to server
				ServerClient.getInstance(context).sendAnswer(user, icon, new SyncAnswersListener(this, gameState, icon));
			}
		}
	}

}
