/*
 * Plays short feedback clips from the app's assets through one MediaPlayer shared by all
 * instances. playCongrats and playWrong each call loadAsset, which stops and resets the player and
 * prepares the named clip at volume 0.6, and then they start it. Because the player is shared, a
 * new clip cuts off any clip still playing.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class FeedbackSounds {
	/**
	 * Static, so every FeedbackSounds instance drives this same player.
	 */
	private static final MediaPlayer player = new MediaPlayer();
	private static FeedbackSounds instance;

	Activity activity;

	public FeedbackSounds(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Lazy singleton: the activity passed on the first call is kept, and activities passed on
	 * later calls are ignored.
	 */
	public static FeedbackSounds getInstance(Activity activity) {
		if (instance == null) {
			instance = new FeedbackSounds(activity);
		}
		return instance;
	}

	public void playCongrats() {
		this.loadAsset("my assets/audios/congrats.mp3", (float)0.6);
		player.start();
	}

	public void loadAsset(String caminho, float volume) {
		// Stop then reset puts the player back into the idle state, where setDataSource is
		// accepted even if a clip was loaded or playing.
		player.stop();
		player.reset();
		player.setLooping(false);
		player.setVolume(volume, volume);
		try {
			AssetFileDescriptor afd = activity.getAssets().openFd(caminho);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// The descriptor can be closed once setDataSource has received it.
			afd.close();
			player.prepare();
		} catch (IOException e) {
			Log.e("belrora.mplayer.error", e.getMessage());
		} catch (IllegalStateException e) {
			Log.e("belrora.mplayer.error", e.getMessage());
		}
	}

	public void playWrong() {
		this.loadAsset("my assets/audios/wrong.mp3", (float)0.6);
		player.start();
	}
}
