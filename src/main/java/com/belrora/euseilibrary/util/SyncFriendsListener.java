/*
 * Handles the server reply of the friend sync. It stores the friends array on the user, records
 * which friends answered each icon, and closes the task's progress dialog. A null reply or a JSON
 * or null-pointer error closes the dialog and shows the same error toast instead. The task's
 * callback, if set, then receives the reply, even when it is null. Everything is reached through
 * the callback chain back to SyncFriendsTask.
 */
package com.belrora.euseilibrary.util;

import android.util.Log;
import android.widget.Toast;

import com.belrora.euseilibrary.database.Icon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SyncFriendsListener implements com.android.volley.Response.Listener {
	private final FriendsListCallback listCallback;

	SyncFriendsListener(FriendsListCallback listCallback) {
		this.listCallback = listCallback;
	}

	@Override
	public void onResponse(Object response) {
		onFriendsSynced((JSONObject) response);
	}

	public void onFriendsSynced(JSONObject response) {
		if (response != null) {
			try {
				// get friends
				String jsonFriends = response.getJSONArray("friends").toString();

				// update user
				listCallback.sessionCallback.gameState.updateUserFriends(jsonFriends);

				// collect and parse icons
				JSONArray jsonIcons = response.getJSONArray("icons");
				// Each entry of "icons" is an object keyed by an icon id written as text, mapping
				// to an array of friend ids. For example, {"12":[...]} updates icon 12.
				for (int i = 0; i < jsonIcons.length(); i++) {
					JSONObject iconEntry = jsonIcons.getJSONObject(i);

					// Only the first key of each entry is read.
					String iconKey = iconEntry.keys().next();
					String jsonFriendsIds = iconEntry.getJSONArray(iconKey).toString();

					Icon icon = new Icon();
					int iconId = Integer.parseInt(iconKey);
					icon.setId(iconId);

					listCallback.sessionCallback.gameState.updateIconFriends(icon, jsonFriendsIds);
				}

				listCallback.sessionCallback.task.progressDialog.dismiss();

			} catch (JSONException e) {
				listCallback.sessionCallback.task.progressDialog.dismiss();
				Toast.makeText(listCallback.sessionCallback.task.activity, "Aconteceu um erro ao tentar sincronizar " + "o ranking", Toast.LENGTH_SHORT).show();
				Log.e(SyncFriendsTask.TAG, e.getMessage());

			} catch (NullPointerException e) {
				listCallback.sessionCallback.task.progressDialog.dismiss();
				Toast.makeText(listCallback.sessionCallback.task.activity, "Aconteceu um erro ao tentar sincronizar " + "o ranking", Toast.LENGTH_SHORT).show();
				Log.e(SyncFriendsTask.TAG, e.toString());

			}

		} else {
			listCallback.sessionCallback.task.progressDialog.dismiss();
			Toast.makeText(listCallback.sessionCallback.task.activity, "Aconteceu um erro ao tentar sincronizar " + "o ranking", Toast.LENGTH_SHORT).show();
		}

		// Runs after both success and failure, so implementations must accept a null reply.
		if (listCallback.sessionCallback.task.callback != null) {
			listCallback.sessionCallback.task.callback.onResult(response);
		}

	}
}
