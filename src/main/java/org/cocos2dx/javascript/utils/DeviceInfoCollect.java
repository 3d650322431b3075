package org.cocos2dx.javascript.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;

/**
 * The device facts that the script side reads; the phone's network operator once READ_PHONE_STATE
 * is granted.
 */
public class DeviceInfoCollect {
    private static String info;

    public static synchronized String getInfo() {
        if (info == null) {
            collect();
        }
        return info;
    }

    private static synchronized void collect() {
        Context context = MyApplication.getContext();
        JSONObject facts = new JSONObject();
        facts.put("brand", Build.BRAND);
        facts.put("model", Build.MODEL);
        facts.put("osVersion", Build.VERSION.RELEASE);
        facts.put("sdkInt", Build.VERSION.SDK_INT);
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            facts.put("operator", ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        }
        info = facts.toJSONString();
    }

    /**
     * A granted permission may let more be read, so the facts are gathered again.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                collect();
                return;
            }
        }
    }
}
