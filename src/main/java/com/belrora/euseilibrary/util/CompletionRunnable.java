/*
 * Runnable that PlayerCompletionListener posts to the UI thread; running it calls stopLevelAudio
 * on the listener's activity, cast to GameActivity.
 */
package com.belrora.euseilibrary.util;

class CompletionRunnable implements Runnable {
    final PlayerCompletionListener listener;

    CompletionRunnable(PlayerCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((GameActivity)listener.jsInterface.activity).stopLevelAudio();
    }
}
