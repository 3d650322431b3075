package org.cocos2dx.javascript.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.example.littleGame.game.GameUtil;

import org.cocos2dx.javascript.utils.ReflectionCallUtil;

public class SdkManager {
    public static final int REQUEST_PERMISSIONS_CODE = 100;
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Asks for the app's permissions under request code 100; the activity hears the answer.
     */
    public void checkAndRequestPermissions(Activity activity, Runnable then) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE);
        then.run();
    }

    /**
     * The SDK start that needs the user's agreement.
     */
    public void initSdk(Context context) {
        ReflectionCallUtil.initUMSdk(context);
        GameUtil.IS_INIT_UM = true;
    }
}
