package com.belrora.euseiocarro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrora.euseilibrary.activities.FullscreenActivity;
import com.belrora.euseilibrary.util.ServerClient;
import com.belrora.euseilibrary.util.WebAppInterface;
import com.facebook.Session;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import gameserver.GameServer;
import in.ubee.api.ApiEnvironment;
import sdkserver.SdkServer;

/**
 * The app tests' setup (test classes use LazyApplication): the SDK and the game pointed at their stand-in servers
 * before the app starts, Robolectric's MediaPlayer taking the app's sounds, and a fresh process-wide ServerClient
 * and Facebook session, as in a new process. start() opens the home screen.
 */
public class AppRule extends ExternalResource {
    private SdkServer sdk;
    public GameServer game;
    public AppApplication app;
    public ActivityController<FullscreenActivity> controller;
    public FullscreenActivity activity;

    @Override
    protected void before() throws Throwable {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        sdk = SdkServer.start();
        ApiEnvironment.setBaseUrl(sdk.baseUrl());
        game = GameServer.start();
        Field instance = ServerClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((ServerClient) instance.get(null)).getQueue().stop();
            instance.set(null, null);
        }
        Session.setActiveSession(null);
        app = (AppApplication) RuntimeEnvironment.getApplication();
        app.getSettings().serverAddress = game.address();
    }

    /** Opens the home screen; returns the object it registers for its page's javascript. */
    public WebAppInterface start() {
        controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        activity = controller.get();
        return (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("AndroidJSInterface");
    }

    @Override
    protected void after() {
        sdk.stop();
        game.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers and sign-in callbacks arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
