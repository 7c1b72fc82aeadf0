/*
 * Receives a server JSON reply; SyncFriendsListener passes null when the sync fails.
 */
package com.belrora.euseilibrary.util;

import org.json.JSONObject;

public interface JsonResultCallback {
	public void onResult(JSONObject jsonObject);
}
