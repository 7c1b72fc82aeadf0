/*
 * Drives the javascript bridge the home screen registers for its page, obtained through
 * AppRule.start(). Every test gets a fresh app database holding 161 icons, none of them answered.
 * The tests cover level counts, the order in which icons are served, what answers and skips do to
 * score, credits and sync flags, the user JSON with its Facebook ranking, translated terms,
 * language, sound and interstitials. next() wraps getIconFromLevel and parses its JSON.
 * QuotingActivity makes every string resource contain quotes, a backslash and a new line, so the
 * test can check that these survive the JSON the bridge builds.
 */
package com.belrora.euseilibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belrora.euseilibrary.database.Icon;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;
import com.belrora.euseiocarro.AppRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The game page's calls, made on the object the home screen registers as AndroidJSInterface. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebAppInterfaceTest {
    @Rule
    public AppRule rule = new AppRule();

    /**
     * The level goes in as a string, as the page passes it; once a level is used up, the object
     * has no "id" and carries "theEnd".
     */
    private JSONObject next(WebAppInterface page, int level) throws Exception {
        return new JSONObject(page.getIconFromLevel(String.valueOf(level)));
    }

    @Test
    public void levelsCountAnsweredAndSkippedPerBlockOf50() {
        WebAppInterface page = rule.start();
        // The array has five zeros at start, and the total of 161 icons follows it.
        assertEquals("Levels.init([0,0,0,0,0],161);", page.getLevels());

        // Argument order is answer(result, icon id, tries, credits) and jump(icon id, tries,
        // credits). The answered icon and the skipped one each raise one entry, giving
        // [1,1,0,0,0].
        page.answer("correct", 38, 1, 30);
        page.jump(56, 0, 30);
        assertEquals("Levels.init([1,1,0,0,0],161);", page.getLevels());
    }

    @Test
    public void nextIconUntilTheEnd() throws Exception {
        WebAppInterface page = rule.start();
        JSONObject icon = next(page, 1);
        assertEquals(38, icon.getInt("id"));
        assertEquals("QUE MODELO DA FIAT É ESTE?", icon.getString("title"));
        assertEquals("FIAT 38", icon.getString("answer"));
        assertEquals(30, icon.getInt("userCredits"));
        assertEquals(1, icon.getInt("answeredTotal"));
        assertEquals("jpg", icon.getString("type"));

        int left = 0;
        // Skips every icon that level 4 serves until an object without "id" comes back; because
        // skipped icons are not served again, the loop ends after 11 icons.
        for (icon = next(page, 4); icon.has("id"); icon = next(page, 4), left++) {
            page.jump(icon.getInt("id"), 0, 30);
        }
        assertEquals(11, left);
        assertTrue(icon.getBoolean("theEnd"));
    }

    @Test
    public void answersChangeScoreCreditsAndFlags() throws Exception {
        WebAppInterface page = rule.start();
        page.answer("wrong", 38, 1, 30);
        JSONObject icon = next(page, 1);
        assertEquals(38, icon.getInt("id"));
        assertEquals(1, icon.getInt("tries"));
        // A wrong answer stores the try count and takes 10 from the score, so the score goes from
        // 0 to -10, while the icon stays first for level 1.
        assertEquals(-10, icon.getInt("userScore"));

        page.answer("correct", 38, 2, 30);
        icon = next(page, 1);
        // Once answered correctly, 38 is no longer served; level 1 moves on to 88.
        assertEquals(88, icon.getInt("id"));
        assertEquals(31, icon.getInt("userCredits"));
        // Credits become the passed 30 plus one, giving 31. The score goes from -10 to 90, a gain
        // of 100.
        assertEquals(90, icon.getInt("userScore"));
        assertEquals(2, icon.getInt("answeredTotal"));
        // The correct answer leaves 38 waiting to be synced.
        assertEquals(38, (int) rule.app.getGameState().getUnsyncedIcon().getId());
    }

    @Test
    public void skipMarksIconJumpedAndUnsynced() throws Exception {
        WebAppInterface page = rule.start();
        page.jump(38, 2, 25);

        JSONObject icon = next(page, 1);
        assertEquals(88, icon.getInt("id"));
        // A skip stores the credits passed in (25), leaves the score at 0, and flags the icon with
        // jump "yes" and its try count.
        assertEquals(25, icon.getInt("userCredits"));
        assertEquals(0, icon.getInt("userScore"));
        Icon skipped = rule.app.getGameState().getUnsyncedIcon();
        assertEquals(38, (int) skipped.getId());
        assertEquals("yes", skipped.getJump());
        assertEquals(2, (int) skipped.getTries());
    }

    @Test
    public void setUserCreditsSavesCredits() throws Exception {
        WebAppInterface page = rule.start();
        page.setUserCredits(12);
        assertEquals(12, new JSONObject(page.getUser()).getInt("credits"));
    }

    @Test
    public void userJsonRanksFacebookFriendsByScore() throws Exception {
        WebAppInterface page = rule.start();
        JSONObject user = new JSONObject(page.getUser());
        assertFalse(user.getBoolean("existsWithFB"));
        assertTrue(user.getJSONObject("prefLanguages").getBoolean("pt"));
        // A user without Facebook has no "friends" key at all.
        assertFalse(user.has("friends"));

        IconDatabase state = rule.app.getGameState();
        state.deleteUser();
        UserProfile me = new UserProfile(7);
        me.setName("Ana Lima");
        me.setFbUid("100");
        me.setScore(50);
        state.insertUser(me);
        // The user row is replaced with a Facebook user, and the friends list is stored as the
        // JSON text of an array.
        state.updateUserFriends("[{\"uid\":8,\"name\":\"Bia Souza\",\"fbUid\":\"200\",\"score\":900},"
                + "{\"uid\":9,\"name\":\"Caio\",\"fbUid\":\"300\",\"score\":10}]");

        JSONArray friends = new JSONObject(page.getUser()).getJSONArray("friends");
        assertEquals(3, friends.length());
        assertEquals("Bia", friends.getJSONObject(0).getString("name"));
        assertEquals("Ana", friends.getJSONObject(1).getString("name"));
        // The player is ranked among the friends by score: 900, then 50, then 10.
        assertEquals("300", friends.getJSONObject(2).getString("fbUid"));

        me.setName("Ana \"Aninha\" Lima");
        state.deleteUser();
        state.insertUser(me);
        // As JSON this name decodes to B"ia\ Souza; cut at the first space it becomes B"ia\, with
        // the quote and the backslash intact.
        state.updateUserFriends("[{\"uid\":8,\"name\":\"B\\\"ia\\\\ Souza\",\"fbUid\":\"200\",\"score\":900}]");
        user = new JSONObject(page.getUser());
        // The player's own name comes back whole, embedded quotes included.
        assertEquals("Ana \"Aninha\" Lima", user.getString("name"));
        assertEquals("B\"ia\\", user.getJSONArray("friends").getJSONObject(0).getString("name"));
    }

    @Test
    public void termsComeFromStrings() throws Exception {
        // getTerms takes comma-separated string keys and returns an object mapping each key to its
        // text in the current language, here Portuguese.
        JSONObject terms = new JSONObject(rule.start().getTerms("level,skip"));
        assertEquals("Nível", terms.getString("level"));
        assertEquals("Pular", terms.getString("skip"));
    }

    /** An activity whose every string reads as a text with quotes, a backslash and a new line. */
    public static class QuotingActivity extends Activity {
        /**
         * Holds a double quote, a backslash and a new line, the characters that break JSON if they
         * are not escaped.
         */
        static final String TEXT = "Diz \"oi\" \\ tchau\nfim";

        @Override
        public Resources getResources() {
            Resources res = super.getResources();
            // Only getString(int) is overridden, so every lookup by id returns TEXT; assets,
            // metrics and configuration come from the real resources.
            return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return TEXT;
                }
            };
        }
    }

    @Test
    public void quotesInIconTextsAndTermsStayInTheirValues() throws Exception {
        rule.start();
        // The home screen is started first; the bridge under test is then built directly on a
        // QuotingActivity, so that all of its strings read TEXT.
        WebAppInterface page = new WebAppInterface(Robolectric.buildActivity(QuotingActivity.class).get());
        JSONObject icon = next(page, 1);
        // Title and answer are upper-cased; the hints and the text come back unchanged.
        assertEquals(QuotingActivity.TEXT.toUpperCase(), icon.getString("title"));
        assertEquals(QuotingActivity.TEXT.toUpperCase(), icon.getString("answer"));
        for (String key : new String[] {"hint1", "hint2", "hint3", "text"}) {
            assertEquals(QuotingActivity.TEXT, icon.getString(key));
        }
        assertEquals(QuotingActivity.TEXT, new JSONObject(page.getTerms("level")).getString("level"));
    }

    @Test
    public void languageChangeIsSavedAndAppliedOnStart() {
        WebAppInterface page = rule.start();
        page.changeLanguage("en");
        // changeLanguage stores the code under "localeCode" in the activity's private preferences
        // and applies it to the app's configuration, without changing the icon count.
        assertEquals("en", rule.activity.getPreferences(Context.MODE_PRIVATE).getString("localeCode", ""));
        assertEquals("en", rule.app.getResources().getConfiguration().locale.getLanguage());
        assertEquals(161, rule.app.getGameState().countIcons());

        rule.app.setLocale("pt");
        // The app is set back to Portuguese and the activity is restarted; on its start, the saved
        // "en" is applied again.
        rule.controller.pause().stop().start();
        assertEquals("en", rule.activity.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void muteAndUnmuteArePersisted() throws Exception {
        WebAppInterface page = rule.start();
        AudioManager audio = (AudioManager) rule.app.getSystemService(Context.AUDIO_SERVICE);
        page.mute();
        // mute sets the music stream to 0 and stores "muted" in the default preferences, which
        // getUser reports as prefMuted.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(rule.app).getBoolean("muted", false));
        assertTrue(new JSONObject(page.getUser()).getBoolean("prefMuted"));

        page.unmute();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(new JSONObject(page.getUser()).getBoolean("prefMuted"));
    }

    @Test
    public void everyFifthMoveShowsAnInterstitial() {
        WebAppInterface page = rule.start();
        for (int move = 0; move < 4; move++) {
            page.answer("wrong", 38, move + 1, 30);
        }
        GameActivity home = rule.activity;
        // Four moves leave no interstitial created.
        assertNull(home.interstitialAd);

        page.jump(38, 4, 30);
        // The fifth move, here a skip, shows one ad, but only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.interstitialAd.shownCount);
    }
}
