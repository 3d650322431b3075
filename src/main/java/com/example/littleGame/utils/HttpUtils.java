/*
 * Runs the login request on its own thread and passes its result to callbacks. The parsed JSON, or
 * null on any failure, is stored in DataManager before any callback runs, so callbacks can read
 * the server settings. Callbacks registered while a login is running wait in loginCallbacks, and
 * later ones get the stored result at once. The flag, the result and the list are guarded by the
 * class lock.
 */
package com.example.littleGame.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.model.DataManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.service.SDKConfig;

/**
 * The login to the game's server, whose answer is the server's settings.
 */
public class HttpUtils {
    /**
     * Callbacks waiting for the running login; the list is emptied each time a login ends.
     */
    private static final List<HttpUtilsDataCallBack> loginCallbacks = new ArrayList<>();
    private static boolean loginEnded;
    private static JSONObject loginData;

    public interface HttpUtilsDataCallBack {
        void onData(Object data);
    }

    /**
     * Asks the server off the UI thread, then calls the given callback and every registered one,
     * with null when the request failed.
     */
    public static void androidLogin(HttpUtilsDataCallBack callBack) {
        synchronized (HttpUtils.class) {
            // Reset under the lock, so callbacks registered from here on wait for this login
            // instead of getting an older result.
            loginEnded = false;
        }
        new Thread(() -> {
            JSONObject data = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(SDKConfig.SERVER_URL + "?appId=" + SDKConfig.YYWL_APP_ID).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    data = JSON.parseObject(new String(FileInner.readAll(in), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                // Any exception leaves data null. This includes a timeout after 5 seconds, and an
                // error status, which makes getInputStream throw.
                Log.e("HttpUtils", "login failed: " + e);
            }
            DataManager.getInstance().setServerConfig(data);
            List<HttpUtilsDataCallBack> waiting;
            synchronized (HttpUtils.class) {
                loginEnded = true;
                loginData = data;
                // The list is copied and cleared under the lock, and the callbacks run outside it,
                // so other threads are not held while they run.
                waiting = new ArrayList<>(loginCallbacks);
                loginCallbacks.clear();
            }
            // Every callback runs on the login thread, not the UI thread.
            if (callBack != null) {
                callBack.onData(data);
            }
            for (HttpUtilsDataCallBack waiter : waiting) {
                waiter.onData(data);
            }
        }).start();
    }

    /**
     * Calls at once when the login has already ended, else once it ends.
     */
    public static void registerLoginCallback(HttpUtilsDataCallBack callBack) {
        synchronized (HttpUtils.class) {
            // Before the first login starts, loginEnded is also false, so the callback waits for
            // that login.
            if (!loginEnded) {
                loginCallbacks.add(callBack);
                return;
            }
        }
        // Called outside the lock with the last result, which may be null.
        callBack.onData(loginData);
    }
}
