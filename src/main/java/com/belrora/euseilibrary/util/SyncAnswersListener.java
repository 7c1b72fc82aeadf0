/*
 * Volley listener for one answer upload. A non-null JSON reply marks that icon synced in the
 * database; a null reply leaves it in the pending state that SyncAnswersTask set. The reply is
 * cast to JSONObject, so any other type throws ClassCastException.
 */
package com.belrora.euseilibrary.util;

import android.util.Log;

import com.belrora.euseilibrary.database.Icon;
import com.belrora.euseilibrary.database.IconDatabase;

import org.json.JSONObject;

class SyncAnswersListener implements com.android.volley.Response.Listener {
	private final SyncAnswersTask task;
	private final IconDatabase gameState;
	private final Icon icon;

	SyncAnswersListener(SyncAnswersTask task, IconDatabase gameState, Icon icon) {
		this.task = task;
		this.gameState = gameState;
		this.icon = icon;
	}

	@Override
	public void onResponse(Object response) {
		onSynced((JSONObject) response);
	}

	public void onSynced(JSONObject response) {

		if (response != null) {
			Log.v(task.TAG, response.toString());
			gameState.markIconSynced(icon);
		}

	}
}
