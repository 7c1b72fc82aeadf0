package com.belrora.euseilibrary.util;

import android.media.MediaPlayer;
import android.os.Looper;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final WebAppInterface screen;

    PlayerCompletionListener(WebAppInterface screen) {
        this.screen = screen;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            screen.activity.runOnUiThread(new CompletionRunnable(this));
        } else {
            ((GameActivity)screen.activity).stopLevelAudio();
        }
    }
}
