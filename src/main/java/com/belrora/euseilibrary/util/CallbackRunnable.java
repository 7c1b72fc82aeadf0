package com.belrora.euseilibrary.util;

class CallbackRunnable implements Runnable {
    final WebAppInterface screen;

    CallbackRunnable(WebAppInterface screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        ((GameActivity)screen.activity).countAndShowAd();
    }
}
