/*
 * Handles the Utils SDK's initialization result by writing its four values to the verbose log; the
 * application argument is never stored.
 */
package com.jallatro.pay;

import android.util.Log;

import com.unicom.dcLoader.Utils;

final class PayResultListener implements Utils.UnipayPayResultListener {

	PayResultListener(MyApplication app) {
	}

	@Override
	public final void PayResult(String payCode, int flag,
			int flag2, String error) {
		Log.v("", "initsdk=" + payCode + ",arg1=" + flag + ",arg2="
				+ flag2 + ",arg3=" + error);
	}

	private MyApplication application;
}
