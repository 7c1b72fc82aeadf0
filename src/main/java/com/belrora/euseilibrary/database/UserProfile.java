/*
 * Holds one player's profile (uid, fbUid, name, picture URL, credits, score and a friend list) and
 * builds a JSON string from it by hand. A profile is filled either from a database row by
 * loadFromCursor, which also parses the stored friends JSON through parseFriends, or from a
 * Facebook GraphUser. toJson adds the "muted" shared preference and the application's icon
 * settings. Only when both uid and fbUid are set does it add a friends array, built by
 * sortedFriends.
 */
package com.belrora.euseilibrary.database;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.model.GraphUser;
import com.belrora.euseilibrary.util.EuseiApplication;
import com.belrora.euseilibrary.util.IconSettings;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    private Integer uid, credits, score;
    private String fbUid, name, pictureUrl;
    private ArrayList<UserProfile> friends;

    private static String TAG = "User";

    public UserProfile() {
    }

    public UserProfile(Integer uid) {
        this.uid = uid;
    }

    /**
     * Works on the stored friends list itself, not a copy. It appends this profile once, unless an
     * entry already has the same uid, then sorts in place with FriendScoreComparator. Because of
     * the same-uid check, repeated calls add no duplicate. With a null or empty list it returns a
     * new one-element list and leaves the field untouched.
     */
    private ArrayList<UserProfile> sortedFriends() {
        ArrayList<UserProfile> orderedList = this.friends;

        if (orderedList != null && !orderedList.isEmpty()) {
            Boolean containMe = true;
            for (int i = 0; i < orderedList.size(); i++) {
                if (orderedList.get(i).isSameUser(this))
                    containMe = false;
            }
            if (containMe) orderedList.add(this);
            Collections.sort(orderedList, new FriendScoreComparator(this));
        } else {
            orderedList = new ArrayList<UserProfile>();
            orderedList.add(this);
        }

        return orderedList;
    }

    public Boolean existsWithFB() {
        return (uid != null && fbUid != null);
    }

    public Boolean isSameUser(UserProfile obj) {
        Integer otherUid = obj.getUid();
        // Compares uid values with equals, so two profiles that both have a null uid count as the
        // same user. For example, uid 5 against uid 5 gives true.
        return (otherUid == null) ? this.getUid() == null : otherUid.equals(this.getUid());
    }

    public String toJson(Context context) {
        String muted = "false";
        Boolean prefMuted = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("muted", false);
        if (prefMuted) muted = "true";
        IconSettings iconSettings = ((EuseiApplication) context.getApplicationContext()).getSettings();

        // Only name is escaped, through JSONObject.quote. fbUid is wrapped in quotes as it is, so
        // a null becomes the text "null". credits and score come from getters that turn null into
        // 0. iconSettings.jsonData is inserted raw and must already be valid JSON.
        String json = "{"
                + "\"credits\":" + this.getCredits()
                + ",\"name\":" + JSONObject.quote(String.valueOf(this.getName()))
                + ",\"score\":" + this.getScore()
                + ",\"fbUid\":\"" + this.getFbUid() + "\""
                + ",\"existsWithFB\":" + ((this.existsWithFB()) ? "true" : "false")
                + ",\"prefMuted\":" + muted
                + ",\"prefLanguages\":" + iconSettings.jsonData;

        if (this.existsWithFB()) {
            ArrayList<UserProfile> friendsList = this.sortedFriends();

            json += ",\"friends\":[";
            for (int cont = 0; cont < friendsList.size(); cont++) {
                UserProfile friend = friendsList.get(cont);

                // Friend names go through getFirstName, which needs a non-null name.
                json += ((cont == 0) ? "" : ",")
                        + "{\"name\":" + JSONObject.quote(friend.getFirstName())
                        + ",\"score\":" + friend.getScore()
                        + ",\"fbUid\":\"" + friend.getFbUid() + "\""
                        + "}";
            }
            json += "]";
        }
        json += "}";
        Log.v(TAG, json);

        return json;
    }

    /**
     * Reads columns by position: 0 uid, 1 name, 2 picture URL, 3 fbUid, 4 credits, 5 score, 6
     * friends JSON text.
     */
    public void loadFromCursor(Cursor c) {
        Integer credits = c.getInt(4);
        if (credits == null) credits = 0;

        Integer score = c.getInt(5);
        if (score == null) score = 0;

        this.setUid(c.getInt(0));
        this.setName(c.getString(1));
        this.setPictureUrl(c.getString(2));
        this.setFbUid(c.getString(3));
        this.setCredits(credits);
        this.setScore(score);
        this.parseFriends(c.getString(6));
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    /**
     * Sets only the listed fields; pictureUrl and friends keep their previous values.
     */
    public void populateFromGraphUser(Integer uid, GraphUser user, Integer credits, Integer score) {
        this.setUid(uid);
        this.setFbUid(user.getId());
        this.setName(user.getName());
        this.setCredits(credits);
        this.setScore(score);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns true until a uid has been set.
     */
    public Boolean isNewUser() {
        return (this.uid == null);
    }

    public void setCredits(Integer credits) {
        this.credits = credits;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Integer getUid() {
        return this.uid;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setFbUid(String fbUid) {
        this.fbUid = fbUid;
    }

    public String getName() {
        return this.name;
    }

    public void parseFriends(String friendsJson) {
        ArrayList<UserProfile> friends = new ArrayList<UserProfile>();

        try {
            // A null input ends up in the empty catch below, so the profile gets an empty friend
            // list.
            if (friendsJson == null) throw new NullPointerException();
            // Wraps the text in an object so that a bare JSON array string can be read with
            // getJSONArray. Each element needs uid, name, fbUid and score. If an element fails,
            // the friends parsed before it are still kept.
            JSONObject jsonObject = new JSONObject("{\"friends\":" + friendsJson + "}");
            JSONArray jsonArray = jsonObject.getJSONArray("friends");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                UserProfile friend = new UserProfile(obj.getInt("uid"));
                friend.setName(obj.getString("name"));
                friend.setFbUid(obj.getString("fbUid"));
                friend.setScore(obj.getInt("score"));
                friends.add(friend);
            }
        } catch (JSONException je1) {
            Log.e(TAG, je1.getMessage());
        } catch (NullPointerException npe1) {
        }
        this.friends = friends;
    }

    public String getFirstName() {
        // Returns the text before the first space, so "Ana Maria" gives "Ana". A name with no
        // space is returned whole.
        return (name.contains(" ")) ? name.substring(0, name.indexOf(" ")) : name;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public String getFbUid() {
        return this.fbUid;
    }

    /**
     * Returning 0 for null keeps toJson from writing null for credits.
     */
    public Integer getCredits() {
        return (this.credits == null) ? 0 : this.credits;
    }

    public Integer getScore() {
        return (this.score == null) ? 0 : this.score;
    }
}
