package com.example.littleGame.game;

import android.content.pm.PackageManager;

import com.example.littleGame.BaseActivity;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;

/**
 * What the script side asks about the game on one screen and about the app.
 */
public class GameUtil {
    /** Set by the quick-start launcher, whose games are local test packages. */
    public static boolean IS_QUICK_DEBUG = false;
    /** Set once the SDKs are initialised, which sharing needs. */
    public static boolean IS_INIT_UM = false;

    private final BaseActivity activity;
    private boolean subGame;

    public GameUtil(BaseActivity activity) {
        this.activity = activity;
    }

    public static boolean isOnlineVersion() {
        return !IS_QUICK_DEBUG;
    }

    public boolean getIsVip() {
        return PersistenceData.getInstance().getIsVip();
    }

    public boolean isSubGame() {
        return subGame;
    }

    public void setSubGame(boolean subGame) {
        this.subGame = subGame;
    }

    public String getAppId() {
        return activity.appId;
    }

    /**
     * wx:// paths lie in the user data path; other paths are real already.
     */
    public String parseRealPath(String path) {
        return path.startsWith("wx://") ? activity.getFilesDir().getPath() + "/" + path.substring("wx://".length()) : path;
    }

    public int getAppVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isOpenInterstitialAd() {
        return DataManager.getInstance().getServerAdConfig("dc_interstitial") == 1;
    }
}
