/*
 * Static helpers for the payment code: carrier type and SIM state, IMEI, ids from assets and
 * manifest meta-data, version code, MD5, truncation, URL encoding and two text-to-JSON parsers.
 * Most catch their own exceptions and fall back to 0, an empty string or null.
 */
package com.jallatro.pay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * 计费公共工具：运营商、设备与应用信息、编码
 */
public class PubUtils {

	private static final String LOG_TAG = "XOPayment:PubUtils";

	/**
	 * 运营商类型，按SIM卡的MCC+MNC判断：0 无卡或未知, 1 移动, 2 联通, 3 电信
	 */
	public static int getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing service or a null operator gives 0, as does any code not in the three lists.
		// For example, "46000" returns 1, "46001" returns 2 and "" returns 0.
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null) {
			return 0;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
			return 1;
		}
		if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return 2;
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return 3;
		}
		return 0;
	}

	/**
	 * SIM卡是否就绪
	 */
	public static boolean simCardReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 设备IMEI，取不到时为空串
	 */
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw SecurityException without the phone-state permission; the
			// catch turns that into an empty string.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			PayLog.Log(LOG_TAG, "imei: " + e);
			return "";
		}
	}

	/**
	 * 应用ID，来自 assets/xo.appid
	 */
	public static String getAppID(Context context) {
		try {
			InputStream in = context.getAssets().open("xo.appid");
			// Reads once into a 1024-byte buffer and trims whitespace; an empty file, where read
			// returns -1, gives null.
			byte[] data = new byte[1024];
			int len = in.read(data);
			in.close();
			return len > 0 ? new String(data, 0, len).trim() : null;
		} catch (Exception e) {
			PayLog.Log(LOG_TAG, "appid: " + e);
			return null;
		}
	}

	/**
	 * 游戏ID，来自 AndroidManifest 的 meta-data GAME_ID
	 */
	public static String getGameID(Context context) {
		return getMetaData(context, "GAME_ID");
	}

	/**
	 * 百度统计ID，来自 meta-data BaiduMobAd_STAT_ID，没有时为null
	 */
	public static String getBDID(Context context) {
		return getMetaData(context, "BaiduMobAd_STAT_ID");
	}

	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta == null || meta.get(key) == null) {
				return null;
			}
			// A numeric meta-data value such as 123 comes back as the string "123".
			return String.valueOf(meta.get(key));
		} catch (Exception e) {
			return null;
		}
	}

	public static int parseInt(String s) {
		try {
			// Trims first, so " 42 " gives 42; null, empty or non-numeric text gives 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getVserionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 32位小写MD5
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR with 0x100 forces three hex digits and substring(1) keeps the last two, so
				// byte 0x0a becomes "0a". Sixteen bytes give 32 characters.
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 截取为最多 len 个字符
	 */
	public static String strLen2(String s, int len) {
		// A null s throws NullPointerException here.
		return s.length() > len ? s.substring(0, len) : s;
	}

	public static String urlEncodeUTF(String s) {
		try {
			// Form encoding turns spaces into + and ':' into %3A; null input throws inside encode
			// and comes back as an empty string.
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 解析服务器返回的JSON，失败时为null
	 */
	public static JSONObject parseJson(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			PayLog.Log(LOG_TAG, "parseJson: " + text);
			return null;
		}
	}

	/**
	 * 把 key={value};key={value} 或 key="value"&key="value" 形式的文本按分隔符拆成JSON，
	 * 值按原样保留（含括号或引号）
	 */
	public static JSONObject string2JSON(String text, String separator) {
		JSONObject json = new JSONObject();
		try {
			// separator is a regular expression, and only the first '=' splits a part. Parts with
			// no '=' or a leading '=' are skipped, so "a={1};b={x=y}" with ";" gives a={1} and
			// b={x=y}.
			for (String part : text.split(separator)) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					json.put(part.substring(0, eq), part.substring(eq + 1));
				}
			}
		} catch (Exception e) {
			PayLog.Log(LOG_TAG, "string2JSON: " + e);
		}
		return json;
	}
}
