/*
 * Gives page scripts read and write access to the local storage of the current game, chosen by the
 * activity's appId.
 */
package com.example.littleGame.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.example.littleGame.BaseActivity;

/**
 * The page's "ls": the local storage of the screen's game.
 */
public class JsLocalStorageApi {
    private final LocalStorageHelp storage;

    public JsLocalStorageApi(Activity activity) {
        // The activity must be a BaseActivity. The empty user id selects the store named
        // "local_storage_<appId>_".
        storage = LocalStorageHelp.getInstance(activity, ((BaseActivity) activity).appId, "");
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        storage.setItem(key, value);
    }

    @JavascriptInterface
    public String getItem(String key) {
        // Returns null for a key that was never set.
        return storage.getItem(key);
    }
}
