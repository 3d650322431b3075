package org.cocos2dx.javascript.utils;

import android.app.Activity;

import com.example.littleGame.utils.JsLocalStorageApi;

/**
 * The game screen's local storage, as the mall page's "ls" is the mall's.
 */
public class CCJsLocalStorageApi extends JsLocalStorageApi {

    public CCJsLocalStorageApi(Activity activity) {
        super(activity);
    }
}
