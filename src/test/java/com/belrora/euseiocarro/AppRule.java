package com.belrora.euseiocarro;

import static org.robolectric.Shadows.shadowOf;

import com.belrora.euseilibrary.activities.FullscreenActivity;
import com.belrora.euseilibrary.util.WebAppInterface;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import gameserver.GameServer;
import in.ubee.api.ApiEnvironment;
import sdkserver.SdkServer;

/**
 * Points the SDK and the game at their stand-in servers before the app starts (test classes use
 * LazyApplication), lets Robolectric's MediaPlayer take the app's sound files, and opens the home screen.
 */
public class AppRule extends ExternalResource {
    private SdkServer sdk;
    private GameServer game;
    public AppApplication app;
    public ActivityController<FullscreenActivity> controller;
    public FullscreenActivity activity;

    @Override
    protected void before() throws Throwable {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        sdk = SdkServer.start();
        ApiEnvironment.setBaseUrl(sdk.baseUrl());
        game = GameServer.start();
    }

    public WebAppInterface start() {
        app = (AppApplication) RuntimeEnvironment.getApplication();
        app.getSettings().serverAddress = game.address();
        controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        activity = controller.get();
        return (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("AndroidJSInterface");
    }

    @Override
    protected void after() {
        sdk.stop();
        game.stop();
    }
}
