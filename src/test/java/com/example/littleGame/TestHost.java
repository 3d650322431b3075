package com.example.littleGame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.littleGame.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.service.SDKConfig;

import server.GameServer;

/**
 * The host's part in tests: the stand-in game server, the logins, and waiting for other threads.
 */
public class TestHost {
    public static File www;
    private static String startSettings;

    /** From @BeforeClass, so that the app's own login at its start reaches the server. */
    public static void startServer(String settings) throws IOException {
        www = Files.createTempDirectory("www").toFile();
        startSettings = settings;
        writeSettings(settings);
        SDKConfig.SERVER_URL = "http://localhost:" + GameServer.start(www, 0).getAddress().getPort() + "/login.json";
    }

    /** Once the app's own login has ended, a new one that these settings answer; the next app start gets the first ones. */
    public static void login(String settings) throws Exception {
        awaitLogin();
        writeSettings(settings);
        HttpUtils.androidLogin(null);
        awaitLogin();
        writeSettings(startSettings);
    }

    private static void writeSettings(String settings) throws IOException {
        Files.write(new File(www, "login.json").toPath(), settings.getBytes());
    }

    public static void awaitLogin() throws InterruptedException {
        CountDownLatch ended = new CountDownLatch(1);
        HttpUtils.registerLoginCallback(data -> ended.countDown());
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class (or, without one, the action) of the newest screen that activity started, or null. */
    public static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }
}
