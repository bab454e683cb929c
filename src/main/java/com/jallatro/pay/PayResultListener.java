package com.jallatro.pay;

import android.util.Log;

import com.unicom.dcLoader.Utils;

final class PayResultListener implements Utils.UnipayPayResultListener {

	/**
	 * The application argument is not stored; the application field stays null.
	 */
	PayResultListener(MyApplication app) {
	}

	@Override
	public final void PayResult(String paramString1, int paramInt1,
			int paramInt2, String paramString2) {
		// Only logs the SDK result; no payment state changes here.
		Log.v("", "initsdk=" + paramString1 + ",arg1=" + paramInt1 + ",arg2="
				+ paramInt2 + ",arg3=" + paramString2);
	}

	private MyApplication application;
}
