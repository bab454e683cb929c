/*
 * Pays through the dcLoader Utils SDK with a product code looked up by amount and sort; a missing
 * code fails at once without calling the SDK. The listener closes the progress dialog and maps
 * flag 1 to success, 2 to failure and anything else to cancel. It then notifies the server with
 * the code and the order id.
 */
package com.jallatro.pay.unicomwo;

import android.app.Activity;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayChannel;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;
import com.unicom.dcLoader.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 联通沃商店支付渠道
 */
public final class UnicomWoPayment extends PayChannel {
	private static final String LOG_TAG = "XOPayment:UnicomWoPay";
	String orderId;

	public UnicomWoPayment(Activity activity, Payment paymentInstance) {
		super(activity, paymentInstance);
		PayLog.Log(LOG_TAG, "init...");
	}

	final void sendNotify(String code, int state, String memo) {
		sendNotify(Payment.config.getUnicomWoPayClientNotifyUrl(), Payment.config.getUnicomWoPayAppKey(), orderId, code, state, memo);
	}

	@Override
	public final void pay(final int requestCode, int rmb, String sort,
			String xo, String appid, final PayCallback callback) {
		super.pay(requestCode, rmb, sort, xo, appid, callback);
		// The lookup key is sort, a colon and rmb, so sort "Crystal" with rmb 10 looks up
		// "Crystal:10".
		final String payCode = Payment.config.getUnicomWoProductCode(rmb, sort);
		PayLog.Log(LOG_TAG, "pay：rmb=" + rmb + ",xo=" + xo + ",payCode=" + payCode);
		// A 10-character xo plus "_" and 14 timestamp digits gives 25 characters, which are cut to
		// 24.
		orderId = PubUtils.strLen2(xo + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), 24);
		if (payCode == null) {
			paymentInstance.closeProgressDialog();
			callback.payResult(requestCode, 2, "计费代码获取失败！");
			return;
		}
		Utils.getInstances().pay(context, payCode, new Utils.UnipayPayResultListener() {
			public void PayResult(String code, int flag, int flag2, String error) {
				paymentInstance.closeProgressDialog();
				PayLog.Log(LOG_TAG, "PayResult:" + code + ",flag=" + flag + "," + error);
				if (flag == 1) { // 成功
					callback.payResult(requestCode, 0, "订购成功");
					sendNotify(payCode, 2, "");
					updatePayTimes();
				} else if (flag == 2) { // 失败
					callback.payResult(requestCode, 2, "订购失败");
					sendNotify(payCode, -2, error);
				} else { // 取消
					callback.payResult(requestCode, 1, "订购取消");
					sendNotify(payCode, -1, error);
				}
			}
		});
	}
}
