/*
 * Robolectric tests of the Facebook login flow, run against the app and game server that AppRule
 * provides. One test starts login from the home page, waits for the login screen to finish, and
 * checks the stored user, its answered icons and the next screen. The other sends failing profile
 * and server replies straight to the callbacks and expects the progress dialog to close with the
 * failure toast.
 */
package com.belrora.euseilibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;
import com.belrora.euseilibrary.util.EuseiApplication;
import com.belrora.euseiocarro.AppRule;
import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FBLoginActivityTest {
    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void loginReplacesTheLocalUserWithTheServersAndMarksItsIcons() throws Exception {
        rule.start().facebookLoginAction();
        // The home page's Facebook action only records the login intent, so the test takes that
        // intent and builds the activity itself.
        Intent login = shadowOf(rule.activity).getNextStartedActivity();
        final FBLoginActivity activity = Robolectric.buildActivity(FBLoginActivity.class, login).setup().get();

        // Login finishes asynchronously; the test polls until the screen finishes itself.
        AppRule.waitFor(() -> activity.isFinishing());

        // the account of the sign-in data is player 7 on the game server (seed data)
        assertTrue(rule.game.requests().toString(), rule.game.requests().get(0).contains("&fbUid=100001&name=Ana+Souza&"));
        // The request class logs the URL it calls, here the game server's uid lookup.
        assertEquals(rule.game.address() + "/client/getUidByFBUid.php", ShadowLog.getLogsForTag("MyHttpJsonRequest").get(0).msg);
        IconDatabase db = ((EuseiApplication) activity.getApplication()).getGameState();
        UserProfile user = db.getUser();
        assertEquals(Integer.valueOf(7), user.getUid());
        assertEquals("100001", user.getFbUid());
        assertEquals("Ana Souza", user.getName());
        assertEquals(Integer.valueOf(55), user.getCredits());
        assertEquals(Integer.valueOf(1200), user.getScore());
        // Only one user row remains, holding the server's uid 7, so the local user was replaced
        // and not added.
        assertEquals(Arrays.asList(7), column(db, "SELECT uid FROM user"));
        assertEquals(Arrays.asList(38, 88, 90),
                column(db, "SELECT id FROM icons WHERE flagAnswered='1' AND flagSynced='1' ORDER BY id"));
        // The same three ids without the synced condition show that no answered icon was left
        // unsynced.
        assertEquals(Arrays.asList(38, 88, 90), column(db, "SELECT id FROM icons WHERE flagAnswered='1' ORDER BY id"));
        // After login the home screen is started again.
        assertEquals(FullscreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A failed profile request or a server reply without numbers ends the wait and says so. */
    @Test
    public void failedLoginDismissesTheDialogAndSaysSo() throws Exception {
        Session.setActiveSession(new Session(rule.app)); // not open: the profile request returns no user
        FBLoginActivity activity = Robolectric.buildActivity(FBLoginActivity.class).setup().get();
        FBLoginStatusCallback login = new FBLoginStatusCallback(activity);
        login.call(Session.getActiveSession(), SessionState.OPENED, null);
        // The OPENED state shows the dialog at once; idling the main looper lets the profile
        // request's callback run and close it.
        assertTrue(activity.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

        // Two bad game-server replies: one with no uid at all, and one whose credits field is
        // empty.
        for (String reply : new String[] {"{\"icons\":[]}", "{\"uid\":\"7\",\"credits\":\"\",\"score\":\"0\"}"}) {
            // Clears the previous toast so the check below sees only this reply's toast.
            ShadowToast.reset();
            activity.progressDialog.show();
            // The reply goes straight to the icons callback, whose profile callback wraps the same
            // login callback, so the failure reaches this activity's dialog without a network
            // call.
            new FBIconsResponseCallback(new FBGraphUserCallback(login, new UserProfile()), null).onResponse(new JSONObject(reply));
            assertFalse(activity.progressDialog.isShowing());
            assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        }
    }

    static final String FAILED = "Erro ao entrar com o Facebook, tente novamente mais tarde";

    /**
     * Reads the first column of every row as an integer, in query order, and closes the cursor
     * before returning.
     */
    static List<Integer> column(IconDatabase db, String sql) {
        List<Integer> values = new ArrayList<Integer>();
        Cursor c = db.getDatabase().rawQuery(sql, null);
        while (c.moveToNext()) {
            values.add(c.getInt(0));
        }
        c.close();
        return values;
    }
}
