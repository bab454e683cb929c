/*
 * Stand-in for the 360 game SDK's log helper (com.qihoo.gamecenter.sdk.suspend.util.LogUtil),
 * which is not available here. Only what DrawableManager calls: logException.
 */
package com.qihoo.gamecenter.sdk.suspend.util;

import android.util.Log;

public class LogUtil {

    public static void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
