/*
 * Robolectric test that SyncAnswersTask sends a Facebook player's answered but unsynced icon to
 * the game server's answer endpoint, then marks it synced.
 */
package com.belrora.euseilibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;
import com.belrora.euseiocarro.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncAnswersTaskTest {
    @Rule
    public AppRule rule = new AppRule();
    private IconDatabase db;

    @Test
    public void sendsAnUnsyncedAnswerAndMarksItSynced() throws Exception {
        EuseiApplication app = rule.app;
        db = app.getGameState();
        db.insertUser(facebookPlayer(7, "100001"));
        db.answerIcon("correct", 94, 2, 55);

        new SyncAnswersTask(app).run();
        // Right after run the icon's flag is "2"; it turns "1" only when the server's reply has
        // been handled, so the test polls for it.
        assertEquals("2", flagSynced(94));
        AppRule.waitFor(() -> "1".equals(flagSynced(94)));

        String request = URLDecoder.decode(rule.game.requests().get(0), "UTF-8");
        assertTrue(request, request.startsWith("/client/answer.php?app=carro&hash="));
        // The answers list carries the icon id 94 and the 2 tries passed to answerIcon, and the
        // uid is the player's 7.
        assertTrue(request, request.endsWith("&uid=7&answers=[{\"iid\":94,\"answer\":\"\",\"tries\":2,\"credits\":56,\"jump\":\"no\"}]"));
        // After the sync no unsynced icon is left.
        assertFalse(db.getUnsyncedIcon().hasId());
    }

    private static UserProfile facebookPlayer(int uid, String fbUid) {
        UserProfile player = new UserProfile(uid);
        player.setFbUid(fbUid);
        player.setName("Ana Souza");
        player.setCredits(55);
        player.setScore(1200);
        return player;
    }

    /**
     * Reads flagSynced as text from the icon's single row.
     */
    private String flagSynced(int iconId) {
        Cursor c = db.getDatabase().rawQuery("SELECT flagSynced FROM icons WHERE id=?", new String[]{String.valueOf(iconId)});
        c.moveToFirst();
        String flag = c.getString(0);
        c.close();
        return flag;
    }
}
