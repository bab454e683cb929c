/*
 * Encodes Base64 on one line with NO_WRAP and decodes with the default flags.
 */
package com.jallatro.pay.alipay;

import android.util.Base64;

/**
 * RsaUtil 所用的 Base64 编解码
 */
public final class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
