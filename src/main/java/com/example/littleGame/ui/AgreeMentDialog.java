package com.example.littleGame.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.example.littleGame.PermissionBaseActivity;
import com.example.littleGame.model.PersistenceData;

/**
 * The user agreement and privacy policy: agree goes on to the permissions, disagree to the
 * gate's check whether the app may go on without it.
 */
public class AgreeMentDialog extends AlertDialog {

    public AgreeMentDialog(Activity activity, boolean lands) {
        super(activity);
        PermissionBaseActivity gate = (PermissionBaseActivity) activity;
        setTitle("用户协议与隐私政策");
        setMessage("请阅读并同意《用户协议》和《隐私政策》后开始游戏。");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", (dialog, which) -> {
            PersistenceData.getInstance().saveConfirmUserAgreement();
            gate.checkAndRequestPermissions();
        });
        setButton(BUTTON_NEGATIVE, "不同意", (dialog, which) -> {
            PersistenceData.getInstance().setAllowAgainShowUserAgreement(false);
            gate.checkQuitApp();
        });
    }
}
