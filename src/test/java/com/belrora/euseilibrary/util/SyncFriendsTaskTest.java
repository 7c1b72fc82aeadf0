/*
 * Checks that, when the home screen starts for a player already signed in to Facebook, the app
 * sends one friend-sync request and stores the answer. It stores two things: the friends' score
 * ranking on the user row, and for each icon which friends have it. The test seeds the user row
 * and opens the Facebook session first, then starts the screen and polls until the user row's
 * friends column is filled. text() reads single values straight from the app database.
 */
package com.belrora.euseilibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;
import com.belrora.euseiocarro.AppRule;
import com.facebook.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncFriendsTaskTest {
    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void storesTheFriendsRankingAndTheIconsFriends() throws Exception {
        // player 7 signed in to Facebook earlier on this device
        EuseiApplication app = rule.app;
        final IconDatabase db = app.getGameState();
        UserProfile player = new UserProfile(7);
        player.setFbUid("100001");
        player.setName("Ana Souza");
        player.setScore(1200);
        db.insertUser(player);
        new Session(app).openForRead(new Session.OpenRequest(null).setPermissions(Arrays.asList("public_profile", "user_friends")));

        WebAppInterface page = rule.start();
        // The sync answer arrives on the main looper, so waitFor runs that looper until text()
        // stops returning null for the user's friends column.
        AppRule.waitFor(() -> text(db, "SELECT friends FROM user") != null);

        assertTrue(rule.game.requests().get(0).startsWith("/client/syncFriendsNew.php?app=carro&hash="));
        // The friends list in the query starts with 0 and then holds the friends' Facebook ids;
        // the player's own id 100001 is not among them.
        assertTrue(rule.game.requests().get(0).endsWith("&uid=7&friends=0,100002,100003,100004"));
        // The ranking includes the player and is sorted by score descending: 2300, 1200, 700. Each
        // name is cut to its first word, so "Ana Souza" becomes "Ana".
        JSONArray ranking = new JSONObject(page.getUser()).getJSONArray("friends");
        assertEquals(3, ranking.length());
        assertEquals("{\"name\":\"Bruno\",\"score\":2300,\"fbUid\":\"100002\"}", ranking.getString(0));
        assertEquals("{\"name\":\"Ana\",\"score\":1200,\"fbUid\":\"100001\"}", ranking.getString(1));
        assertEquals("{\"name\":\"Carla\",\"score\":700,\"fbUid\":\"100003\"}", ranking.getString(2));
        assertEquals("[\"100002\"]", text(db, "SELECT friends FROM icons WHERE id=38"));
        assertEquals("[\"100002\"]", text(db, "SELECT friends FROM icons WHERE id=94"));
        assertEquals("[\"100003\"]", text(db, "SELECT friends FROM icons WHERE id=90"));
        // An icon that no friend has keeps a null friends column.
        assertNull(text(db, "SELECT friends FROM icons WHERE id=88"));
    }

    /**
     * Returns column 0 of the first row of the query and closes the cursor before returning;
     * callers expect at least one row.
     */
    private static String text(IconDatabase db, String sql) {
        Cursor c = db.getDatabase().rawQuery(sql, null);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }
}
