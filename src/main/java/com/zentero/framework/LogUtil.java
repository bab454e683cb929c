package com.zentero.framework;

import android.util.Log;

/** The framework's log: each level goes to android.util.Log under the caller's tag. */
public class LogUtil {

    /**
     * tr's stack trace is logged after msg, under the same tag.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
