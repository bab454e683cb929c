/*
 * Stand-in for the 360 game SDK's log helper com.qihoo.gamecenter.sdk.common.j.d, which is not
 * available here. Only what AccountUtils calls: a (debug) and c (error), each message made of
 * its parts joined.
 */
package com.qihoo.gamecenter.sdk.common.j;

import android.util.Log;

public class d {

    public static void a(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void c(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
