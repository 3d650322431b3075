package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.HttpUtils;

import org.cocos2dx.javascript.service.SdkManager;

/**
 * The start-up work of the main process.
 */
public class AllAppTask {

    public static void DoAllTask(Context context, Application application) {
        HttpUtils.androidLogin(null);
        // A user who agreed on an earlier run gets the SDKs at once.
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            SdkManager.getInstance().initSdk(application);
        }
    }
}
