package com.example.littleGame.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.cocos2dx.javascript.utils.CCJsApi;
import org.json.JSONException;

/**
 * The page's bridge object without a namespace: the app's info, as the game's scripts get it.
 */
public class JsApi {

    public JsApi(Activity activity) {
    }

    @JavascriptInterface
    public String getAppInfo() throws JSONException {
        return CCJsApi.callJavaMethod(null, "getAppInfo", null);
    }
}
