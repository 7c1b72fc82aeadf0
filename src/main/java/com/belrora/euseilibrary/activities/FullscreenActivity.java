/*
 * Main web-based home screen. On create it clears pending sync marks and makes sure a local user
 * exists, inserting one with uid -1 when the user is new. For a Facebook user it checks the
 * user_friends permission and wipes local data and the session if the permission is missing. It
 * then loads the bundled index page into the WebView with a JavaScript bridge, starts theme music,
 * runs SyncAnswersTask every 10 seconds on a Timer that onDestroy cancels, runs SyncFriendsTask
 * once and reports a Home screen view.
 */
package com.belrora.euseilibrary.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belrora.euseilibrary.LayoutRes;
import com.belrora.euseilibrary.R;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;
import com.belrora.euseilibrary.util.EuseiApplication;
import com.belrora.euseilibrary.util.GameActivity;
import com.belrora.euseilibrary.util.SyncAnswersTask;
import com.belrora.euseilibrary.util.SyncFriendsTask;
import com.belrora.euseilibrary.util.WebAppInterface;
import com.belrora.euseilibrary.util.WebViewSetup;

import java.util.Timer;

public class FullscreenActivity extends GameActivity {
    private String tag = "FullscreenActivity";
    public boolean started = false;
    private Timer timer;

    public FullscreenActivity() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_webview);

        EuseiApplication app = (EuseiApplication) activity.getApplicationContext();
        IconDatabase userRepository = app.getGameState();
        userRepository.resetPendingSync();

        UserProfile user = userRepository.getUser();
        if (user.isNewUser()) {
            user = new UserProfile();
            user.setUid(-1);
            userRepository.insertUser(user);
        } else if (user.existsWithFB()) {
            try {
                Session session = Session.getActiveSession();
                if (session == null) session = new Session(activity);
                // The open request has no permissions or callback; the permission check below runs
                // immediately, in whatever state the open has reached.
                if(!session.isOpened()) session.openForRead(new Session.OpenRequest(this));

                // A missing user_friends permission resets the database and clears the token, so
                // the user is no longer a Facebook user locally.
                if (!session.isPermissionGranted("user_friends")) {
                    userRepository.resetDatabase();
                    session.closeAndClearTokenInformation();
                    Session.setActiveSession(null);
                }
            } catch (Exception e) {
                Log.e(tag, String.valueOf(e));
            }
        }

        webView = WebViewSetup.setup(activity, R.id.webView);
        webView.addJavascriptInterface(new WebAppInterface(this), "AndroidJSInterface");
        webView.loadUrl("file:///android_asset/my assets/htmls/index.html");

        app.playThemeMusic();

        //Periodical Tasks
        timer = new Timer();
        // First run after 10000 ms, then every 10000 ms, on the Timer's own background thread
        // rather than the UI thread.
        timer.scheduleAtFixedRate(new SyncAnswersTask(activity), 10000, 10000);
        // started is false on each new instance, so the friends sync runs once per created
        // activity; run() executes it directly on the UI thread.
        if (started == false) new SyncFriendsTask(activity, null).run();
        started = true;

        Tracker tracker = ((EuseiApplication) this.getApplication()).getTracker();
        tracker.setScreenName("Home");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    //capturando backpress
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // System.exit ends the whole process after finish, so the timer, music and every other
            // component stop with it.
            System.exit(0);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(activity).reportActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops further SyncAnswersTask runs once the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
