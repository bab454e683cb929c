/*
 * Stand-in for the Alipay client SDK that AlipayPayment pays through (the real one can't be had
 * here). pay() takes the signed order text and returns the result text
 * "resultStatus={..};memo={..};result={..}". It answers unpaid: status 4000, payment failed, with
 * no result.
 */
package com.alipay.client;

import android.app.Activity;

public class AlipayClient {

	public AlipayClient(Activity activity) {
	}

	/** Pays the order (blocking in the real SDK) and returns the result text. */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={支付失败};result={}";
	}
}
