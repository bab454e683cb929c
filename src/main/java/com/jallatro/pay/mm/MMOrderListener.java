/*
 * Receives the billing result of one purchase.order call made by MMPayment.pay and reports it
 * three ways: a result code to the caller's PayCallback, a signed notify through sendNotify, and
 * an error report through sendErrorReport. Status strings fall into three groups: the success
 * codes, 1030008, and everything else. Only onBillingFinish does any work.
 */
package com.jallatro.pay.mm;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

final class MMOrderListener implements OnPurchaseListener {

	private MMPayment payment;
	private PayCallback callback;
	private int requestCode;

	public MMOrderListener(MMPayment paymentInstance, int requestCode,
			PayCallback callback) {
		this.payment = paymentInstance;
		this.requestCode = requestCode;
		this.callback = callback;
	}

	private static String createOrderId(String payId) {
		final Format format = new SimpleDateFormat("yyyyMMddHHmmss");
		// For example, payId "u1" becomes "u1_" plus a 14-digit timestamp before strLen2 is
		// applied with 24; each call uses the current time, so ids differ between calls.
		final String orderId = PubUtils.strLen2(new StringBuilder(String.valueOf(payId)).append("_")
				.append(format.format(new Date())).toString(), 24);
		return orderId;

	}

	public void onAfterApply() {

	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	public void onBillingFinish(String status, HashMap hashmap) {
		payment.paymentInstance.closeProgressDialog();

		String str;
		PayLog.Log("XOPayment:MmPay", "billing finish, status code = " + status);

		// Three status codes count as success, and all of them give callback code 0, notify code
		// SUCCESS and status 2.
		if (("1030000".equalsIgnoreCase(status))
				|| ("1020000".equalsIgnoreCase(status))
				|| "1090003".equalsIgnoreCase(status)) {
			str = "订购成功";
			this.callback.payResult(this.requestCode, 0, str);
			payment.sendNotify(createOrderId(this.payment.xo), "SUCCESS",
					2, "" + payment.rmb, PubUtils.getImei(payment.context), "",
					"" + payment.xo, "" + payment.xo, ""
							+ payment.xo);
		// The error report is sent on success as well, carrying the amount stored by
		// MMPayment.pay.
		payment.sendErrorReport(status, 2, payment.rmbAmount, PubUtils.getImei(payment.context));
		} else if ("1030008".equals(status)) {
			payment.sendNotify(createOrderId(this.payment.xo), "FAIL", -2,
					"" + payment.rmb, PubUtils.getImei(payment.context), "", ""
							+ payment.xo, "" + payment.xo, ""
							+ payment.xo);

			payment.sendErrorReport(status, -2, payment.rmbAmount, PubUtils.getImei(payment.context));
			this.callback.payResult(this.requestCode, 1,
					"订购失败");
			str = "订购失败";
		} else {
			str = "订购失败";
			payment.sendNotify(createOrderId(payment.xo), "CANCEL", -1, ""
					+ payment.rmb, PubUtils.getImei(payment.context), "", ""
					+ payment.xo, "" + payment.xo, ""
					+ payment.xo);
		payment.sendErrorReport(status, -1, payment.rmbAmount, PubUtils.getImei(payment.context));
			str += "：" + Purchase.getReason(status);
			this.callback.payResult(this.requestCode, 2,
					"ErrorCode:" + status);
		}

		PayLog.Log("XOPayment:MmPay", "billing finish:" + str);
	}

	public void onInitFinish(String s) {

	}

	public void onQueryFinish(String s, HashMap hashmap) {

	}

	public void onUnsubscribeFinish(String s) {

	}
}
