/*
 * Sends game data to the configured server as hashed GET requests and hands the JSON replies to
 * listeners supplied by the caller. Each public operation builds a form-style query string and
 * passes it to sendRequest. sendRequest appends an optional friends list, prefixes a hash of the
 * data and builds the URL from the application's settings (server address and label). Requests go
 * on a single Volley queue, created lazily from the application context. Errors go to
 * SilentErrorListener, so callers' listeners are called only on success.
 */
package com.belrora.euseilibrary.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.facebook.model.GraphUser;
import com.belrora.euseilibrary.database.Icon;
import com.belrora.euseilibrary.database.UserProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class ServerClient {
    private static String logTag = "MyHttpJsonRequest";
    private static ServerClient instance;
    private com.android.volley.RequestQueue queue;
    private Context context;

    public ServerClient(Context context) {
        this.context = context;
        this.queue = getQueue();
    }

    /**
     * Synchronized lazy singleton: the context from the first call is the one kept.
     */
    public static synchronized ServerClient getInstance(Context context) {
        if (instance == null) {
            instance = new ServerClient(context);
        }
        return instance;
    }

    /**
     * Returns the lowercase hex MD5 of a fixed prefix followed by s, which is always 32
     * characters; if MD5 is unavailable, the empty string is returned.
     */
    private final static String md5(String s) {
        final String MD5 = "MD5";
        String returnString = "";
        final String secret = "YOUR_HASH_SALT";
        s = secret + s;

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, so byte -1 gives "ff" rather
                // than "ffffffff"; the loop below pads values under 16, so 0x0a becomes "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);

                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            returnString = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return returnString;
    }

    private void sendRequest(String module, String data, String friends, com.android.volley.Response.Listener listener) {

        String serverAddress = ((EuseiApplication) context.getApplicationContext()).getSettings().serverAddress;
        // The friends list is appended before hashing, so it is covered by the hash.
        if (friends != null) {
            data = data + "&friends=" + friends;
        }
        String appName = ((EuseiApplication) context.getApplicationContext()).getSettings().label;

        String requestHash = md5(data);
        // The hash leads the query, followed by the data; the app label is added to the URL but
        // not hashed. For data "uid=5" the URL is serverAddress + module +
        // ".php?app=<label>&hash=<md5 of prefix+uid=5>&uid=5".
        data = "hash=" + requestHash + "&" + data;
        String url = serverAddress + module + ".php?app=" + appName + "&" + data;
        // Only the endpoint is logged, not the query string.
        Log.v(logTag, serverAddress + module + ".php");

        // Null body: a plain GET whose reply is parsed as a JSON object and given to listener.
        com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET, url, (org.json.JSONObject) null,
                listener, new SilentErrorListener(this));
        addToQueue(jsonRequest);
    }

    public com.android.volley.RequestQueue getQueue() {
        if (queue == null) {
            queue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public <T> void addToQueue(com.android.volley.Request<T> req) {
        getQueue().add(req);
    }

    /**
     * Asks the server for the uid of a Facebook user. If URL-encoding the name fails, the raw name
     * is sent.
     */
    public void fetchUser(GraphUser user, Integer credits, com.android.volley.Response.Listener listener) {
        String fbId = user.getId();
        String userName = user.getName();
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, e.toString());
        }
        String nativeUser = null;
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        // Only the first Google account on the device is used.
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }

        // With no account, reading account.name throws; the generic catch leaves nativeUser null,
        // which the concatenation below sends as the text "null".
        try {
            nativeUser = URLEncoder.encode(account.name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // aconteceu algum problema ao obter o nome do usu√°rio, apenas ignora e nativeUser permanece nulo
        }

        // credits must not be null, because toString is called on it.
        String data = "fbUid=" + fbId + "&name=" + userName + "&nativeUser="+nativeUser+"&credits=" + credits.toString();

        sendRequest("/client/getUidByFBUid", data, null, listener);
    }

    /**
     * Reports a credit purchase, sending the profile's current credits and the number bought; a
     * missing Facebook id is sent as an empty value.
     */
    public void buyCredits(UserProfile profile, int credits, com.android.volley.Response.Listener listener) {
        String uid = profile.getUid().toString();
        String fbUid = profile.getFbUid();
        if (fbUid == null) {
            fbUid = "";
        }

        String nativeUser = null;
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }

        try {
            nativeUser = URLEncoder.encode(account.name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String data = "uid=" + uid + "&fbUid=" + fbUid + "&nativeUser="+nativeUser+"&actualCredits=" + profile.getCredits() + "&buyedCredits=" + credits;
        sendRequest("/client/buyCredits", data, null, listener);
    }

    public void sendAnswer(UserProfile profile, Icon icon, com.android.volley.Response.Listener listener) {
        String iconId = icon.getId().toString();
        String triesParsed = icon.getTries().toString();
        String creditsParsed = profile.getCredits().toString();
        String jumpParsed = icon.getJump();
        String uid = profile.getUid().toString();

        // Builds a one-element JSON array by hand, with answer always empty and jump quoted as a
        // string. For example, iid 12, tries 3, credits 40 and jump "x" give
        // [{"iid":12,"answer":"","tries":3,"credits":40,"jump":"x"}]. The whole array is then
        // URL-encoded.
        String jsonAnswer = "[{\"iid\":" + iconId + ",\"answer\":\"\",\"tries\":" + triesParsed + ",\"credits\":" + creditsParsed + ",\"jump\":\"" + jumpParsed + "\"}]";
        try {
            jsonAnswer = URLEncoder.encode(jsonAnswer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, e.toString());
        }

        String data = "uid=" + uid + "&answers=" + jsonAnswer;

        sendRequest("/client/answer", data, null, listener);
    }

    public void syncFriends(UserProfile profile, List<GraphUser> friends, com.android.volley.Response.Listener listener) {
        // The list starts with "0", so it is never empty: friends with ids 11 and 22 give
        // "0,11,22", and null or no friends give "0".
        String fbIdsList = "0";
        if (friends != null && friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                GraphUser friend = friends.get(i);
                fbIdsList = fbIdsList + "," + friend.getId();
            }
        }

        String data = "uid=" + profile.getUid();

        // The list goes in as the friends argument, so sendRequest appends it after uid and
        // includes it in the hash.
        sendRequest("/client/syncFriendsNew", data, fbIdsList, listener);
    }
}
