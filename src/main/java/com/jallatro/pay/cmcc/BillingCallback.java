/*
 * Receives the GameInterface billing result for one CmccPayment request. For each outcome it
 * closes the progress dialog, reports to the PayCallback, and then has the payment send a server
 * notification carrying its current outTradeNo, rmb and xo.
 */
package com.jallatro.pay.cmcc;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.util.PubUtils;

final class BillingCallback implements GameInterface.IPayCallback {
    
	private CmccPayment payment;
	private String message;
	private int requestId;
	private PayCallback callback;
	
	public BillingCallback(CmccPayment payment, int requestId,
			PayCallback callback) {
		this.payment = payment;
		this.message = "订购取消";
		this.requestId = requestId;
		this.callback = callback;
	}

	public final void onResult(int resultCode, String orderId, Object arg2) {
		// resultCode 1 maps to callback code 0 and notify state 2 with "SUCCESS", and 2 maps to 2
		// and -2 with "fail". Any other value counts as a cancel and maps to 1 and -1.
		switch (resultCode) {
		case 1:
			message = "订购成功";
			payment.paymentInstance.closeProgressDialog();
			callback.payResult(requestId, 0, message);
			payment.sendNotify(payment.outTradeNo, "SUCCESS", 
					2,
					payment.rmb + "", PubUtils.getImei(payment.context), "",
					payment.xo + "", payment.xo + "", payment.xo + "");
			break;
		case 2:
			message = "订购失败";
			payment.paymentInstance.closeProgressDialog();
			callback.payResult(requestId, 2, message);
			payment.sendNotify(payment.outTradeNo, "fail",
					-2,
					payment.rmb + "", PubUtils.getImei(payment.context), "",
					payment.xo + "", payment.xo + "", payment.xo + "");
			break;
		default:
			message = "订购取消";
			payment.paymentInstance.closeProgressDialog();
			callback.payResult(requestId, 1, message);
			payment.sendNotify(payment.outTradeNo, "cancel",
					-1,
					payment.rmb + "", PubUtils.getImei(payment.context), "",
					payment.xo + "", payment.xo + "", payment.xo + "");
			break;
		}
	}
}
