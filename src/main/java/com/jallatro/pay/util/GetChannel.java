/*
 * Scans the installed APK's zip entries for the first name starting with META-INF/channel_ and
 * returns the rest of that name, so META-INF/channel_abc yields "abc". A read error or no match
 * gives an empty string, and the zip is closed whenever it was opened.
 */
package com.jallatro.pay.util;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号：打包时写入安装包的 META-INF/channel_渠道号 空文件
 */
public class GetChannel {

	private static final String PREFIX = "META-INF/channel_";

	/**
	 * @return 渠道号，包内没有时为空串
	 */
	public String GetChannelCode(Context context) {
		ZipFile apk = null;
		try {
			apk = new ZipFile(context.getPackageResourcePath());
			Enumeration<? extends ZipEntry> entries = apk.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(PREFIX)) {
					return name.substring(PREFIX.length());
				}
			}
		} catch (Exception e) {
			PayLog.Log("XOPayment:GetChannel", "channel: " + e);
		} finally {
			try {
				if (apk != null) {
					apk.close();
				}
			} catch (Exception e) {
				PayLog.Log("XOPayment:GetChannel", "close: " + e);
			}
		}
		return "";
	}
}
