package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cocos2d-x JS engine: it runs no script, it logs each one it is handed and keeps
 * it in {@link #scripts}, where a run can read it.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    public static void evalString(String script) {
        Log.d("Cocos2dxJavascriptJavaBridge", script);
        scripts.add(script);
    }
}
