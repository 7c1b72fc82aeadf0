/*
 * Stand-in for the Facebook SDK's Session so the project's code runs; not the real library. Opening signs in the
 * account of com/facebook/data/signin.json, granting the permissions asked for that the account grants. The granted
 * permissions are cached in the app's preferences (the token) until closeAndClearTokenInformation, so a later
 * Session starts CREATED_TOKEN_LOADED. State changes reach the callbacks later on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        final List<String> permissions = new ArrayList<String>();
        StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions.clear();
            this.permissions.addAll(permissions);
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static final String TOKEN_CACHE = "com.facebook.session";
    private static final String SAVED_STATE = "com.facebook.session.state";
    private static Session activeSession;

    private final SharedPreferences tokenCache;
    private final Set<String> permissions = new HashSet<String>();
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state;

    public Session(Context context) {
        tokenCache = context.getApplicationContext().getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
        Set<String> cached = tokenCache.getStringSet("permissions", null);
        if (cached != null) {
            permissions.addAll(cached);
        }
        state = cached == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Makes and opens the active session (the app always allows the login UI). */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null) {
            bundle.putString(SAVED_STATE, session.state.name());
        }
    }

    /** The session saved in the bundle, or null when it holds none; the token comes from the cache. */
    public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
        String saved = bundle.getString(SAVED_STATE);
        if (saved == null) {
            return null;
        }
        Session session = new Session(context);
        session.state = SessionState.valueOf(saved);
        session.addCallback(callback);
        return session;
    }

    public void openForRead(OpenRequest request) {
        if (request.callback != null) {
            addCallback(request.callback);
        }
        JSONArray grants = account().optJSONArray("grants");
        for (int i = 0; i < grants.length(); i++) {
            if (request.permissions.contains(grants.optString(i))) {
                permissions.add(grants.optString(i));
            }
        }
        tokenCache.edit().putStringSet("permissions", new HashSet<String>(permissions)).apply();
        changeState(SessionState.OPENED);
    }

    public void closeAndClearTokenInformation() {
        tokenCache.edit().clear().apply();
        permissions.clear();
        changeState(SessionState.CLOSED);
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isPermissionGranted(String permission) {
        return permissions.contains(permission);
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** Signing in here needs no login screen, so no result is ever this session's. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void changeState(final SessionState newState) {
        state = newState;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }

    /** The account signed in on this device, read from the data file. */
    static JSONObject account() {
        try (Scanner in = new Scanner(Session.class.getResourceAsStream("/com/facebook/data/signin.json"), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IllegalStateException("no sign-in data", e);
        }
    }
}
