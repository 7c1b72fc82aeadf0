package com.belrora.euseiocarro;

import static org.robolectric.Shadows.shadowOf;

import com.belrora.euseilibrary.util.WebAppInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (README): Android's start of the app under Robolectric with the stand-in servers up,
 * then what the home screen holds and the page's first calls. Not part of the test suite (no "Test" suffix).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {
    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void start() {
        WebAppInterface page = rule.start();
        System.out.println("Application:      " + rule.app.getClass().getName());
        System.out.println("Activity:         " + rule.activity.getClass().getName());
        System.out.println("WebView loaded:   " + shadowOf(rule.activity.webView).getLastLoadedUrl());
        System.out.println("getLevels():      " + page.getLevels());
        System.out.println("getIconFromLevel(\"1\"): " + page.getIconFromLevel("1"));
        System.out.println("getUser():        " + page.getUser());
    }
}
