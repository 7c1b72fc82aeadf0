/*
 * Stand-in for the Facebook SDK's Request so the project's code runs; not the real library. The signed-in account
 * and its friends come from com/facebook/data/signin.json; answers reach the callback later on the main thread.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    /** The signed-in account, or null when the session is not open. */
    public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        final GraphUser me = session != null && session.isOpened() ? user(Session.account().optJSONObject("me")) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(me, new Response());
            }
        });
    }

    /** The account's friends; none unless the session holds the user_friends permission. */
    public static void executeMyFriendsRequestAsync(Session session, final GraphUserListCallback callback) {
        final List<GraphUser> friends = new ArrayList<GraphUser>();
        if (session != null && session.isOpened() && session.isPermissionGranted("user_friends")) {
            JSONArray list = Session.account().optJSONArray("friends");
            for (int i = 0; i < list.length(); i++) {
                friends.add(user(list.optJSONObject(i)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(friends, new Response());
            }
        });
    }

    private static GraphUser user(final JSONObject json) {
        return new GraphUser() {
            public String getId() {
                return json.optString("id");
            }

            public String getName() {
                return json.optString("name");
            }
        };
    }
}
