/*
 * Wraps one SharedPreferences file per game id and user id. getInstance wraps it anew on each
 * call, but the platform returns the same preferences object for the same name.
 */
package com.example.littleGame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A game's local storage: one store for each game and user.
 */
public class LocalStorageHelp {
    private final SharedPreferences preferences;

    private LocalStorageHelp(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static LocalStorageHelp getInstance(Context context, String appId, String userId) {
        // appId "7" and userId "u1" give "local_storage_7_u1". A null id appears as "null" in the
        // name.
        return new LocalStorageHelp(context.getSharedPreferences("local_storage_" + appId + "_" + userId, Context.MODE_PRIVATE));
    }

    public void setItem(String key, String value) {
        // Written asynchronously; a null value removes the key.
        preferences.edit().putString(key, value).apply();
    }

    public String getItem(String key) {
        return preferences.getString(key, null);
    }
}
