/*
 * Completion listener that, once a MediaPlayer finishes, stops the level audio through the
 * activity held by the WebAppInterface.
 */
package com.belrora.euseilibrary.util;

import android.media.MediaPlayer;
import android.os.Looper;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final WebAppInterface jsInterface;

    PlayerCompletionListener(WebAppInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // On the main looper stopLevelAudio is called directly; from any other thread the call is
        // wrapped in a CompletionRunnable and posted with runOnUiThread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            jsInterface.activity.runOnUiThread(new CompletionRunnable(this));
        } else {
            ((GameActivity)jsInterface.activity).stopLevelAudio();
        }
    }
}
