/*
 * Plays the key-press sound through one static MediaPlayer shared by all instances. getInstance
 * keeps the first activity it receives, so assets always load through that activity. Each
 * playSound stops and resets the player before loading, so a new press cuts off a sound still
 * playing.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class KeyPressSound {
	private static KeyPressSound instance;
	Activity activity;

	private final static MediaPlayer player = new MediaPlayer();

	public KeyPressSound(Activity activity) {
		this.activity = activity;
	}

	public static KeyPressSound getInstance(Activity activity) {

		if (instance == null) {
			instance = new KeyPressSound(activity);
		}

		return instance;

	}

	public void playKeyPress() {
		playSound("my assets/audios/keyPress.mp3", 0.6f);
		player.start();
	}

	public void playSound(String path, float l_Volume) {
		player.stop();
		player.reset();
		player.setLooping(false);
		player.setVolume(l_Volume, l_Volume);

		try {
			AssetFileDescriptor afd = this.activity.getAssets().openFd(path);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
		} catch (IOException e) {
			// ignored
		} catch (IllegalStateException e) {
			// ignored
		}

	}
}
