/*
 * Sets up process-wide state when the app starts. Multidex, the QbSdk switches, a Huawei verifier
 * hook, early UM SDK setup and a per-process WebView data directory run in every process.
 * Downloader setup, the PersistenceData context and AllAppTask run only in the main process.
 */
package com.example.littleGame;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.example.littleGame.model.PersistenceData;
import com.liulishuo.filedownloader.FileDownloader;
import com.llew.huawei.verifier.LoadedApkHuaWei;

import org.cocos2dx.javascript.AllAppTask;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;

public class MyApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate; getContext returns null before then.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        com.tencent.smtt.sdk.QbSdk.disableSensitiveApi();
        com.tencent.smtt.sdk.QbSdk.canGetSubscriberId(false);
        com.tencent.smtt.sdk.QbSdk.canGetAndroidId(false);
        com.tencent.smtt.sdk.QbSdk.canGetDeviceId(false);

        appContext = this;
        LoadedApkHuaWei.hookHuaWeiVerifier(this);
        ReflectionCallUtil.preInitUMSdk(MyApplication.this, "YOUR_UMENG_APP_KEY", "huawei", "YOUR_UMENG_PUSH_SECRET");
        initWebViewDataDirectory(MyApplication.this);

        String processName = org.cocos2dx.javascript.utils.ProcessUtil.getCurrentProcessName(this);
        // The main process is named after the package, so other processes of the app skip this
        // block.
        if (getApplicationContext().getPackageName().equals(processName)) {
            FileDownloader.setupOnApplicationOnCreate(MyApplication.this);
            PersistenceData.getInstance().setContext(MyApplication.this);
            AllAppTask.DoAllTask(MyApplication.this, MyApplication.this);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load during
        // onCreate.
        MultiDex.install(base);
    }

    /**
     * WebView 9.0 版本问题解决方案
     *
     * @param context
     */
    public static void initWebViewDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = org.cocos2dx.javascript.utils.ProcessUtil.getCurrentProcessName(context);
            // From Android 9 processes cannot share a WebView data directory, so each non-main
            // process uses its process name as the suffix; this must run before that process
            // creates any WebView.
            if (!context.getPackageName().equals(processName)) {
                //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public static Context getContext() {
        return appContext;
    }

}
