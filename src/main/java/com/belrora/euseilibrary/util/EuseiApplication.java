/*
 * Holds app-wide state that activities, timer tasks and the page bridge share by casting the
 * application context: the icon database, the settings, the ranking store and one theme music
 * player. onCreate runs first. It restores the saved mute flag, builds the music player and
 * initializes the Ubee and MMSDK ad libraries. The setters are called from outside, so each getter
 * returns null until its setter has run. setSettings also applies a stored locale, and
 * syncGameState hands the current database to the ranking store.
 */
package com.belrora.euseilibrary.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.Tracker;
import com.belrora.euseilibrary.database.IconDatabase;
import com.belrora.euseilibrary.database.IconIdSource;
import com.millennialmedia.android.MMSDK;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;

import java.util.Locale;

public class EuseiApplication extends Application {
	
	private static String TAG = "MyApplication";

	/**
	 * Only read by getTracker; nothing in this class assigns it.
	 */
	protected Tracker tracker;

	private IconDatabase gameState;
	private IconSettings settings;
	private IconIdSource rankingStore;
	private ThemeMusicPlayer themeMusic;

	synchronized public Tracker getTracker() {
		return tracker;
	}

	public void setRankingStore(IconIdSource src) {
		this.rankingStore = src;
	}

	public void setGameState(IconDatabase gameState) {
		this.gameState = gameState;
	}

	public void setSettings(IconSettings settings) {
		this.settings = settings;

		// An empty locale string keeps the device language. settings and its locale must be
		// non-null, or this line throws.
		if (!this.settings.locale.equals("")) {
			this.setLocale(settings.locale);
		}
	}

	public void setLocale(String lang) {
		// Change locale settings in the app.
		Resources res = this.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// The code is lowercased, so "PT" and "pt" give the same Locale. updateConfiguration makes
		// later resource lookups use the new language.
		conf.locale = new Locale(lang.toLowerCase());
		res.updateConfiguration(conf, dm);
	}

	public void playThemeMusic() {
		// themeMusic is created in onCreate, so these music calls need onCreate to have run.
		themeMusic.run();
	}

	public void pauseThemeMusic() {
		themeMusic.pauseMusic();
	}

	public IconDatabase getGameState() {
		return gameState;
	}

	public IconSettings getSettings() {
		return settings;
	}

	public IconIdSource getRankingStore() {
		return rankingStore;
	}

	public void syncGameState() {
		// Needs both setRankingStore and setGameState to have run. It passes the database current
		// at call time, so replacing it later needs another sync.
		rankingStore.attachDatabase(getGameState());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Context ctx = getApplicationContext();
		String packageName = ctx.getPackageName();

		// check muted status and set volume
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// The "muted" key is written by WebAppInterface.mute and unmute. Muting is restored by
		// forcing the music stream volume to 0 on every launch.
		if (prefs.getBoolean("muted", false)) {
			AudioManager manager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
		}

		// prepare theme music
		themeMusic = new ThemeMusicPlayer(ctx);

		// Sets the app key and app secret to show ads.
		String appId = ctx.getString(ctx.getResources().getIdentifier("ubee_production_appid", "string", packageName));
		String appSecret = ctx.getString(ctx.getResources().getIdentifier("ubee_production_appsecret", "string", packageName));

		UbeeOptions options = UbeeOptions.getInstance(this);
		options.setAdsKey(appId, appSecret);
		options.setLogEnabled(true);
		Ubee.init(this, options);

		MMSDK.initialize(this);
		
	}
	
}
