/*
 * Bridge that the game's page calls through JavaScript. Each @JavascriptInterface method maps a
 * page action onto the shared icon database, the application's music and locale, sounds, ads or a
 * new activity. Answers and skips update the database and count toward interstitial ads, while the
 * getters build JSON or script strings for the page. The database is taken from the application
 * once, in the constructor, so setGameState must have run before this object is created.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.facebook.Session;
import com.belrora.euseilibrary.activities.FBLoginActivity;
import com.belrora.euseilibrary.activities.FullscreenActivity;
import com.belrora.euseilibrary.activities.StoreActivity;
import com.belrora.euseilibrary.database.Icon;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.UserProfile;

import org.json.JSONObject;

public class WebAppInterface {

	private String tag = "MyJSInterface";

	protected Activity activity;
	protected IconDatabase gameState;
	protected EuseiApplication app;

	public WebAppInterface(Activity activity) {
		this.activity = activity;
		this.app = ((EuseiApplication) activity.getApplicationContext());
		this.gameState = app.getGameState();
	}
	
	// To show interstitial ads just each 5th move
	private void showPublicity() {
		// When called off the main thread, a CallbackRunnable is posted to the UI thread instead
		// of touching the activity directly.
		if (Looper.myLooper() != Looper.getMainLooper()) {
		    activity.runOnUiThread(new CallbackRunnable(this));
		} else {
			// The activity must be a GameActivity, or this cast throws ClassCastException.
			GameActivity gameActivity = (GameActivity) activity;
			gameActivity.countAndShowAd();
		}
	}

	@JavascriptInterface
	public void answer(String result, int iconId, int tries, int score) {
		Log.v(tag, result + " iconId:" + iconId + " tries:" + tries + " userCredits:" + score);

		// Only the exact string "correct" plays the success sound; any other result, including
		// different case, plays the wrong-answer sound.
		if (result.equals("correct")) {
			FeedbackSounds.getInstance(activity).playCongrats();
		} else {
			FeedbackSounds.getInstance(activity).playWrong();
		}

		gameState.answerIcon(result, iconId, tries, score);
		
		showPublicity();
		
	}

	@JavascriptInterface
	public void changeLanguage(String localeCode) {
		this.app.setLocale(localeCode);

		// save in preferences
		SharedPreferences prefs = activity.getPreferences(activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("localeCode", localeCode);
		editor.apply();

		// Hands the database to the ranking store again after the change, so setRankingStore must
		// have run.
		this.app.syncGameState();
	}

	@JavascriptInterface
	public void facebookLoginAction() {
		Intent intent = new Intent(activity, FBLoginActivity.class);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void facebookLogoutAction() {
		// Local data is wiped before the Facebook token is cleared. The activity then restarts
		// with its original intent, so the page reloads from the empty state.
		gameState.resetDatabase();
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		activity.finish();
		activity.startActivity(activity.getIntent());
	}

	@JavascriptInterface
	public String getIconFromLevel(String level) {
		Icon icon = gameState.getIconForLevel(level);

		// An icon without an id for the level marks the end of the game, and the page receives
		// {"theEnd" : true}.
		if (!icon.hasId()) {
			// no icon for this level: the game has ended
			return "{\"theEnd\" : true}";
		} else {
			UserProfile user = gameState.getUser();
			String hint1 = icon.getHint1(activity);
			String hint2 = icon.getHint2(activity);
			String hint3 = icon.getHint3(activity);
			String text = icon.getText(activity);

			// The JSON is built by hand. Text values go through JSONObject.quote, so quotes and
			// line breaks are escaped, while numbers and the boolean are written raw. "title"
			// carries the localized description and "answer" the localized title. The settings
			// type is placed between quotes without escaping, so it must not contain a quote.
			return "{\"id\":" + icon.getId() + ",\"userCredits\":" + user.getCredits() + ",\"title\":" + JSONObject.quote(icon.getLocalizedDescription(activity)) + ",\"answer\":" + JSONObject.quote(icon.getLocalizedTitle(activity))
					+ ",\"tries\":" + icon.getTries() + ",\"userScore\":" + user.getScore() + ",\"hasFacebook\":" + (user.existsWithFB() ? "true" : "false") + ",\"answeredTotal\":" + gameState.countAnsweredIcons()
					+ ",\"hint1\":" + JSONObject.quote(hint1) + ",\"hint2\":" + JSONObject.quote(hint2) + ",\"hint3\":" + JSONObject.quote(hint3) + ",\"text\":" + JSONObject.quote(text) + ",\"type\":\"" + app.getSettings().type + "\"}";
		}

	}

	@JavascriptInterface
	public String getLevels() {
		long totalIcons = gameState.countIcons();
		// Returns a script for the page to evaluate, not JSON. For example, progress text P and 40
		// icons give "Levels.init(P,40);".
		return "Levels.init(" + gameState.getLevelProgress() + "," + String.valueOf(totalIcons) + ");";
	}

	@JavascriptInterface
	public String getTerms(String params) {
		int key;
		// A filler pair opens the object so that every term can be appended with a leading comma.
		// For example, params "play,exit" looks up term_play and term_exit and returns
		// {"a":"b","play":"...","exit":"..."}. An unknown code gives identifier 0, and getString
		// throws.
		String json = "{\"a\":\"b\"";
		Resources res = activity.getResources();
		String packageName = activity.getPackageName();
		String[] termsCodes = params.split(",");
		for (int i = 0; i < termsCodes.length; i++) {
			key = res.getIdentifier("term_" + termsCodes[i], "string", packageName);
			json += ",\"" + termsCodes[i] + "\":" + JSONObject.quote(activity.getString(key));
		}
		json += "}";
		Log.v(tag, json);
		return json;
	}

	@JavascriptInterface
	public String getUser() {
		UserProfile user = gameState.getUser();
		return user.toJson(activity);
	}

	@JavascriptInterface
	public void jump(int id, int tries, int userCredits) {
		Log.v(this.tag, "jump iconId:" + id + " tries:" + tries + " userCredits:" + userCredits);
		// A skip saves the icon's tries and the user's credits, and counts toward the next ad just
		// like an answer.
		gameState.updateIconProgress(id, tries, userCredits);
		showPublicity();
	}

	@JavascriptInterface
	public void keyPress() {
		KeyPressSound.getInstance(activity).playKeyPress();
	}

	@JavascriptInterface
	public void mainAction() {
		Intent intent = new Intent(activity, FullscreenActivity.class);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void moreProductsAction() {
		Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW);
		googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		googlePlayIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
		activity.startActivity(googlePlayIntent);
	}

	@JavascriptInterface
	public void mute() {
		Context ctx = this.activity;
		AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Zeroes the music stream and stores muted=true, which EuseiApplication.onCreate reads to
		// mute again on the next launch.
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_VIBRATE);

		// persist setting
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("muted", true);
		editor.apply();
	}

	@JavascriptInterface
	public void playLevelAudio(String audioPath) {
		SoundPlayer sfx = SoundPlayer.getInstance(activity, new PlayerCompletionListener(this));
		sfx.playAsset(audioPath);
	}

	@JavascriptInterface
	public void setUserCredits(int userCredits) {
		gameState.updateUserCredits(Integer.valueOf(userCredits));
	}

	@JavascriptInterface
	public void startBgMusic() {
		app.playThemeMusic();
	}

	@JavascriptInterface
	public void stopBgMusic() {
		app.pauseThemeMusic();
	}

	@JavascriptInterface
	public void storeAction() {
		Intent intent = new Intent(activity, StoreActivity.class);
		activity.startActivity(intent);
	}

	@JavascriptInterface
	public void unmute() {
		Context ctx = this.activity;
		AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Sets the music stream to the fixed level 3 rather than the earlier level, and clears the
		// stored flag so the next launch stays unmuted.
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, AudioManager.FLAG_PLAY_SOUND);

		// persist setting
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("muted", false);
		editor.apply();
	}

}
