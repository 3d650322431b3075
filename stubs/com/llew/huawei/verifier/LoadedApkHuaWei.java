package com.llew.huawei.verifier;

import android.app.Application;

/**
 * Stand-in for a fix that only Huawei phones need; there is nothing to do off them.
 */
public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Application application) {
    }
}
