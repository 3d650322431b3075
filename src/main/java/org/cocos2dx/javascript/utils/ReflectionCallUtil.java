/*
 * Each public method names a static SDK method by class name and parameter types, and call looks
 * it up and invokes it with a null receiver, so the app runs whether or not those classes are
 * packaged. A missing class or method, or an exception thrown inside the invoked method, is logged
 * at info level and not rethrown.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Calls the Umeng and Huawei SDKs by reflection where the build holds them.
 */
public class ReflectionCallUtil {

    public static void preInitUMSdk(Context context, String appKey, String channel, String pushSecret) {
        call("com.umeng.commonsdk.UMConfigure", "preInit", new Class<?>[]{Context.class, String.class, String.class}, context, appKey, channel);
    }

    public static void initUMSdk(Context context) {
        // Reports the policy grant as accepted by passing true.
        call("com.umeng.commonsdk.UMConfigure", "submitPolicyGrantResult", new Class<?>[]{Context.class, boolean.class}, context, true);
    }

    public static void initHWUnionHelper(Activity activity) {
        call("com.huawei.hms.jos.JosApps", "getJosAppsClient", new Class<?>[]{Activity.class}, activity);
    }

    private static void call(String className, String method, Class<?>[] types, Object... args) {
        try {
            Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            Log.i("ReflectionCallUtil", className + "." + method + " is not in this build: " + e);
        }
    }
}
