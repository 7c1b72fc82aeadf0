/*
 * Runnable that, when run, casts the interface's activity to GameActivity and calls its
 * countAndShowAd method.
 */
package com.belrora.euseilibrary.util;

class CallbackRunnable implements Runnable {
    final WebAppInterface jsInterface;

    CallbackRunnable(WebAppInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        ((GameActivity)jsInterface.activity).countAndShowAd();
    }
}
