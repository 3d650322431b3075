package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.AlertDialog;

import wendu.dsbridge.CompletionHandler;

/**
 * Stand-in for the ad SDK layer: each ad is a plain placeholder dialog; a rewarded video reports
 * its reward ("1") when its placeholder is closed.
 */
public class AdSdkInterfaceManager {
    private static final AdSdkInterfaceManager instance = new AdSdkInterfaceManager();

    public static AdSdkInterfaceManager getInstance() {
        return instance;
    }

    public void showInterstitialAd(Activity activity) {
        show(activity, "插屏广告", null);
    }

    public void showNativeNotificationAd(Activity activity) {
        show(activity, "原生通知广告", null);
    }

    public void showRewardVideoAd(Activity activity, CompletionHandler<String> handler) {
        show(activity, "激励视频广告", () -> handler.complete("1"));
    }

    private void show(Activity activity, String title, Runnable onClose) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("广告位")
                .setOnDismissListener(dialog -> {
                    if (onClose != null) {
                        onClose.run();
                    }
                })
                .setPositiveButton("关闭", null)
                .show());
    }
}
