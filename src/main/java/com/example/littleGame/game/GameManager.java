/*
 * Resolves a game's folder under the app's internal files directory and opens the game screen for
 * it. The constructor and setAppId only record the id. initGame must run before clearDir or
 * isGameExist, since both use the folder field it sets. _runGame passes the id through the static
 * SDKConfig.YYWL_APP_ID, so the id set last is the one opened.
 */
package com.example.littleGame.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKConfig;

/**
 * One game's folder under the user data path, games/&lt;id&gt;, and its start.
 */
public class GameManager {
    private final Activity activity;
    private String appId;
    private File gameDir;

    public GameManager(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    /**
     * Only builds the path and creates nothing: id "42" gives <filesDir>/games/42.
     */
    public static File gameDir(Context context, String appId) {
        return new File(context.getFilesDir(), "games/" + appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void initGame(Activity activity) {
        gameDir = gameDir(activity, appId);
    }

    public void clearDir() {
        delete(gameDir);
    }

    /**
     * Children are removed depth-first before the folder itself, because File.delete does not
     * remove a non-empty directory. A plain or missing file lists null and is simply deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public boolean isGameExist() {
        return gameDir.exists();
    }

    public void runGameTest() {
        _runGame();
    }

    public void setGameHistory(String gameId) {
        // Keeps a single "last" entry in "game_history", replacing the previous id, and writes it
        // asynchronously.
        activity.getSharedPreferences("game_history", Context.MODE_PRIVATE).edit().putString("last", gameId).apply();
    }

    /**
     * Opens this game's screen over the current one.
     */
    public void _runGame() {
        // Set before startActivity, because the game screen reads it in onCreate.
        SDKConfig.YYWL_APP_ID = appId;
        activity.startActivity(new Intent(activity, AppActivity.class));
    }
}
