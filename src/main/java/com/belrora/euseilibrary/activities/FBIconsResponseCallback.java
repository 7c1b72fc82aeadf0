/*
 * Handles the server's JSON reply to a Facebook login in two phases. First, every id in the
 * "icons" array is marked as synced in the local IconDatabase. Then uid, credits and score fill
 * the UserProfile shared with FBGraphUserCallback, and that profile replaces the stored user
 * before FullscreenActivity starts and the login activity finishes. The phases sit in separate try
 * blocks, so a missing or malformed icons array is only logged and the user record is still saved.
 */
package com.belrora.euseilibrary.activities;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.facebook.model.GraphUser;
import com.belrora.euseilibrary.database.Icon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FBIconsResponseCallback implements Response.Listener<JSONObject> {
    final FBGraphUserCallback graphCallback;
    final GraphUser graphUser;

    FBIconsResponseCallback(FBGraphUserCallback graphCallback, GraphUser graphUser) {
        this.graphCallback = graphCallback;
        this.graphUser = graphUser;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d(graphCallback.loginCallback.activity.tag, String.valueOf(response));

        JSONArray jsonArr;
        try {
            jsonArr = response.getJSONArray("icons");
            // Each entry is read as an int id; a non-numeric entry throws and ends the loop, and
            // icons marked before it stay marked.
            for (int i = 0; i < jsonArr.length(); i++) {
                Icon icon = new Icon();
                icon.setId(jsonArr.getInt(i));
                graphCallback.loginCallback.activity.userRepository.markIconSynced(icon);
            }
        } catch (JSONException je2) {
            Log.e(graphCallback.loginCallback.activity.tag, je2.getMessage());
        }

        try {
            // The three fields are read as strings and parsed, so "42" and 42 both work; a missing
            // key or text such as "4.5" goes to the catch below, which leaves the stored user
            // unchanged and shows the error toast.
            Integer uid = Integer.parseInt(response.getString("uid"));
            Integer credits = Integer.parseInt(response.getString("credits"));
            Integer score = Integer.parseInt(response.getString("score"));

            graphCallback.userData.populateFromGraphUser(uid, graphUser, credits, score);
            // The stored user is cleared before the freshly populated profile is inserted.
            graphCallback.loginCallback.activity.userRepository.deleteUser();
            graphCallback.loginCallback.activity.userRepository.insertUser(graphCallback.userData);

            graphCallback.loginCallback.activity.progressDialog.dismiss();

            Intent intent = new Intent(graphCallback.loginCallback.activity, FullscreenActivity.class);
            graphCallback.loginCallback.activity.activity.startActivity(intent);
            // The login activity is finished so Back from the home screen does not return to it.
            graphCallback.loginCallback.activity.activity.finish();
        } catch (JSONException | NumberFormatException je) {
            Log.e(graphCallback.loginCallback.activity.tag, je.getMessage());
            graphCallback.loginCallback.activity.progressDialog.dismiss();
            Toast.makeText(graphCallback.loginCallback.activity, "Erro ao entrar com o Facebook, tente novamente mais tarde", Toast.LENGTH_LONG).show();
        }

    }
}
