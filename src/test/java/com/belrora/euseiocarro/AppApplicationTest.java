/*
 * Checks the icon table the app keeps. A first start loads 161 icons in a fixed shuffled order,
 * with level 1 serving 38 and level 4 serving 149. Opening a version-5 database that has lost
 * icons restores all 161 and keeps an answered icon answered.
 */
package com.belrora.euseiocarro;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.belrora.euseilibrary.database.IconDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppApplicationTest {
    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void firstStartFillsIconsInShuffledOrder() {
        rule.start();
        IconDatabase icons = rule.app.getGameState();

        assertEquals(161, icons.countIcons());
        assertEquals(38, (int) icons.getIconForLevel("1").getId());
        assertEquals(149, (int) icons.getIconForLevel("4").getId());
    }

    @Test
    public void upgradeReattachesIconsAndKeepsProgress() {
        rule.start().answer("correct", 38, 1, 30);
        IconDatabase old = rule.app.getGameState();
        SQLiteDatabase db = old.getDatabase();
        // Deletes every icon except the answered 38 and marks the file as version 5, so the next
        // open starts from that state.
        db.delete("icons", "id<>?", new String[]{"38"});
        db.setVersion(5);
        old.close();

        EuSeiDatabaseHelper upgraded = new EuSeiDatabaseHelper(rule.app);
        // The app is pointed at the new helper before getDatabase() opens the file.
        rule.app.setGameState(upgraded);
        upgraded.getDatabase();

        assertEquals(161, upgraded.countIcons());
        // Level 1 serves 88 rather than 38, which shows that 38's answer survived the refill.
        assertEquals(88, (int) upgraded.getIconForLevel("1").getId());
    }
}
