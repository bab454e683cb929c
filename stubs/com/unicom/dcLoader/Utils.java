/*
 * Stand-in for the Unicom Wo billing SDK (com.unicom.dcLoader.Utils), which can't be had here:
 * initSDK as MyApplication calls it (it keeps the context) and pay as UnicomWoPayment calls it. The result comes to the
 * listener's PayResult(payCode, flag, flag2, error) with flag 1 paid, 2 failed, 3 cancelled; this
 * stand-in answers unpaid: cancelled by the user.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	/** The context the SDK was initialised with; null until initSDK. */
	public static Context initContext;

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initContext = context;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, 3, 0, "用户取消");
	}
}
