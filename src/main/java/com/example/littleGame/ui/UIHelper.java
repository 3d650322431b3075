/*
 * Shows the dialog that sends a user without VIP to the mall screen.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.example.littleGame.CommonMallActivity;

public class UIHelper {

    /**
     * Says that VIP is needed; its button opens the mall.
     */
    public static void showGuidePayDialog(Activity activity) {
        // The dialog is built and shown on the UI thread, so callers on other threads can use it.
        // The negative button has no listener and only closes the dialog.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("开通VIP后即可使用")
                .setPositiveButton("开通VIP", (dialog, which) ->
                        activity.startActivity(new Intent(activity, CommonMallActivity.class)))
                .setNegativeButton("取消", null)
                .show());
    }
}
