/*
 * Plays named level sounds from the app's assets at full volume through one MediaPlayer shared by
 * all instances. playAsset maps a name to "app assets/audios/<name>.mp3", loads it through
 * loadAsset and starts it. A completion listener is attached to the shared player so that the end
 * of playback can be handled.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer {
	private static final MediaPlayer player = new MediaPlayer();
	private static SoundPlayer instance;

	Activity activity;

	public SoundPlayer(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The listener is replaced on every call, even when the instance already exists, so the last
	 * caller's listener gets the completion; the activity is taken only on the first call.
	 */
	public static SoundPlayer getInstance(Activity activity, MediaPlayer.OnCompletionListener listener) {
		if (SoundPlayer.instance == null) {
			SoundPlayer.instance = new SoundPlayer(activity);
		}
		player.setOnCompletionListener(listener);
		return SoundPlayer.instance;
	}

	public void playAsset(String sound) {
		this.loadAsset("app assets/audios/" + sound + ".mp3", (float)1.0);
		player.start();
	}

	public void loadAsset(String path, float volume) {
		player.stop();
		player.reset();
		player.setLooping(false);
		player.setVolume(volume, volume);
		// IO and state errors while loading are ignored without logging.
		try {
			AssetFileDescriptor afd = activity.getAssets().openFd(path);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			player.prepare();
		} catch (IOException e) {

		} catch (IllegalStateException e) {

		}
	}
}
