/*
 * Forwards to PubUtils. getCommunication turns the carrier type into decimal text, so type 1
 * becomes "1".
 */
package com.jallatro.client;

import android.content.Context;

import com.jallatro.pay.util.PubUtils;

/**
 * 手机卡与应用信息
 * 
 */
public class SIMCardInfo {

	/**
	 * 运营商：0 无卡或未知, 1 移动, 2 联通, 3 电信
	 */
	public static String getCommunication(Context c) {
		return String.valueOf(PubUtils.getIMSI(c));
	}

	/**
	 * 设备IMEI，取不到时为空串
	 */
	public static String getIMEI(Context c) {
		return PubUtils.getImei(c);
	}

	public static int getVserionCode(Context c) {
		return PubUtils.getVserionCode(c);
	}
}
