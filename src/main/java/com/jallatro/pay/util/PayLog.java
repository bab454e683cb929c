/*
 * Writes debug-level logs only while Payment.isDebug() is true.
 */
package com.jallatro.pay.util;

import android.util.Log;

import com.jallatro.pay.Payment;

/**
 * 计费日志，配置打开debug时输出
 */
public class PayLog {

	public static void Log(String tag, String msg) {
		if (Payment.isDebug()) {
			Log.d(tag, msg);
		}
	}
}
