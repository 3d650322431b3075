/*
 * Returns the running process's name through the static Application.getProcessName, available from
 * API level 28.
 */
package org.cocos2dx.javascript.utils;

import android.app.Application;
import android.content.Context;

public class ProcessUtil {

    public static String getCurrentProcessName(Context context) {
        return Application.getProcessName();
    }
}
