/*
 * Plays looping theme music on one static MediaPlayer, loaded and prepared in the constructor. run
 * starts or resumes playback and pauseMusic pauses it. Because the player is static, every
 * instance controls the same playback, and load errors are ignored.
 */
package com.belrora.euseilibrary.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.TimerTask;

public class ThemeMusicPlayer extends TimerTask {

	private final static MediaPlayer player = new MediaPlayer();

	Context context;

	public ThemeMusicPlayer(Context context) {
		this.context = context;

		try {
			AssetFileDescriptor afd = context.getAssets().openFd("my assets/audios/theme.mp3");
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.setLooping(true);
			player.prepare();
		} catch (IOException e) {
			// ignored
		} catch (IllegalStateException e) {
			// ignored
		}
	}

	public void pauseMusic() {
		player.pause();
	}

	@Override
	public void run() {
		player.start();
	}

}
