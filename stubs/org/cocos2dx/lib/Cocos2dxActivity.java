package org.cocos2dx.lib;

import com.example.littleGame.BaseActivity;

/**
 * Stand-in for the cocos2d-x engine's activity: no GL view and no engine; the GL thread is the
 * UI thread here.
 */
public abstract class Cocos2dxActivity extends BaseActivity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
