/*
 * Finds a WebView in the activity by id and prepares it to host the game, then returns that same
 * view. The view gets GameChromeClient, no scroll bars and a transparent background. Its settings
 * turn on JavaScript, allow script-opened and multiple windows, and turn off zoom.
 */
package com.belrora.euseilibrary.util;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSetup {
    static String logTag = "MyWebView";

    public static WebView setup(Activity activity, Integer webViewId) {

        // webViewId must name a WebView in the activity's current layout.
        WebView gameView = (WebView) activity.findViewById(webViewId);
        gameView.setWebChromeClient(new GameChromeClient());
        gameView.setVerticalScrollBarEnabled(false);
        gameView.setHorizontalScrollBarEnabled(false);
        gameView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = gameView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(false);

        // This lets pages loaded from file URLs read content from any origin; the catch keeps
        // setup going on platforms where the method does not exist.
        try {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        } catch (NoSuchMethodError e) {
            // cancela os ganhos do setAllowUniversalAccessFromFileURLs
        }

        return gameView;
    }
}
