package com.belrora.euseilibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrora.euseilibrary.util.EuseiApplication;
import com.belrora.euseilibrary.util.ServerClient;
import com.facebook.Session;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import gameserver.GameServer;
import in.ubee.api.ApiEnvironment;
import sdkserver.SdkServer;

/**
 * The online jobs' setup (test classes use LazyApplication): the SDK and the game pointed at their stand-in
 * servers before the app starts, Robolectric's MediaPlayer taking the app's sounds, and a fresh process-wide
 * ServerClient and Facebook session, as in a new process.
 */
public class OnlineRule extends ExternalResource {
    private SdkServer sdk;
    public GameServer server;
    public EuseiApplication app;

    @Override
    protected void before() throws Throwable {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        sdk = SdkServer.start();
        ApiEnvironment.setBaseUrl(sdk.baseUrl());
        server = GameServer.start();
        Field instance = ServerClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((ServerClient) instance.get(null)).getQueue().stop();
            instance.set(null, null);
        }
        Session.setActiveSession(null);
        app = (EuseiApplication) RuntimeEnvironment.getApplication();
        app.getSettings().serverAddress = server.address();
    }

    @Override
    protected void after() {
        sdk.stop();
        server.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers and sign-in callbacks arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
