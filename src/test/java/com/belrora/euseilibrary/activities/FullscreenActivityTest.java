/*
 * Robolectric tests of the home screen. Starting it creates the default local user and loads the
 * bundled page, recreating it leaves one sync timer thread alive, and the back key finishes it and
 * asks the process to exit.
 */
package com.belrora.euseilibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.belrora.euseilibrary.database.UserProfile;
import com.belrora.euseiocarro.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStream;
import java.security.Permission;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FullscreenActivityTest {
    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void homeScreenMakesDefaultUserAndLoadsThePage() throws Exception {
        rule.start();

        UserProfile user = rule.app.getGameState().getUser();
        // The default user before any login has uid -1 and 30 credits.
        assertEquals(-1, (int) user.getUid());
        assertEquals(30, (int) user.getCredits());
        assertEquals("file:///android_asset/my assets/htmls/index.html", shadowOf(rule.activity.webView).getLastLoadedUrl());
        InputStream page = rule.activity.getAssets().open("my assets/htmls/index.html");
        // The \A delimiter makes Scanner return the whole stream as one token, so the check runs
        // on the full page text.
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("function stopLevelAudioCallback()"));
    }

    /** A home screen made again (as on rotation) leaves one sync timer running, not one per instance. */
    @Test
    public void recreatedHomeScreenStopsTheOldSyncTimer() throws Exception {
        // Other timer threads may already be alive in this JVM, so counts are compared with this
        // baseline and not with zero.
        int before = timers();
        rule.start();
        assertEquals(before + 1, timers());
        rule.controller.recreate();
        // The old instance's timer thread does not stop at once, so the count is polled until it
        // is back to one above the baseline.
        AppRule.waitFor(() -> timers() == before + 1);
    }

    private static int timers() {
        int count = 0;
        // java.util.Timer names its thread "Timer-" plus a number by default, so this counts live
        // timers created without a name.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) count++;
        }
        return count;
    }

    /** The back key finishes the home screen and exits the process; a security manager stops the exit here. */
    @Test
    @SuppressWarnings("removal")
    public void backKeyExits() {
        rule.start();
        // checkPermission allows everything, including resetting the manager in finally; only
        // checkExit refuses, turning System.exit into an exception that carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            rule.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("no exit");
        } catch (SecurityException expected) {
            // Status 0 means a normal exit was requested.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(rule.activity.isFinishing());
    }
}
