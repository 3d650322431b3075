/*
 * Keeps the user's agreement, age check and VIP flags in the "persistence_data" SharedPreferences
 * through one shared instance. setContext must be called before any getter or setter, because each
 * of them uses the preferences it opens. Each flag is a boolean with a fixed default, and each
 * save goes through put.
 */
package com.example.littleGame.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices, kept across runs.
 */
public class PersistenceData {
    private static final PersistenceData instance = new PersistenceData();
    private SharedPreferences preferences;

    public static PersistenceData getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        preferences = context.getSharedPreferences("persistence_data", Context.MODE_PRIVATE);
    }

    public boolean isConfirmUserAgreement() {
        return preferences.getBoolean("confirmUserAgreement", false);
    }

    public void saveConfirmUserAgreement() {
        put("confirmUserAgreement", true);
    }

    /**
     * Defaults to true, so the agreement may be offered again until the user declines it once.
     */
    public boolean isAllowAgainShowUserAgreement() {
        return preferences.getBoolean("allowAgainShowUserAgreement", true);
    }

    public void setAllowAgainShowUserAgreement(boolean allow) {
        put("allowAgainShowUserAgreement", allow);
    }

    public boolean isConfirmAgeChecked() {
        return preferences.getBoolean("ageChecked", false);
    }

    public void saveAgeCheckedStatus() {
        put("ageChecked", true);
    }

    public boolean getIsVip() {
        return preferences.getBoolean("vip", false);
    }

    public void setVip(boolean vip) {
        put("vip", vip);
    }

    public boolean getIsEducationVip() {
        return preferences.getBoolean("educationVip", false);
    }

    public void setEducationVip(boolean vip) {
        put("educationVip", vip);
    }

    /**
     * Whole days from then to now.
     */
    public static long getDayInterval(long millis) {
        // Integer division truncates toward zero. A time 47 hours ago gives 1, and a time 10 hours
        // in the future gives 0.
        return (System.currentTimeMillis() - millis) / (24L * 60 * 60 * 1000);
    }

    private void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
