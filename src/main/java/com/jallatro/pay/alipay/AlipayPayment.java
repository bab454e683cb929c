/*
 * Pays through the Alipay client. pay stores an order number, builds a quoted key=value order
 * string, signs it with the configured RSA key and runs the blocking client call on a new thread.
 * onResult then runs on the UI thread: it closes the progress dialog, reports 0, 1 or 2 to the
 * callback and sends a server notification carrying the same order number.
 */
package com.jallatro.pay.alipay;

import android.app.Activity;

import com.alipay.client.AlipayClient;
import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayChannel;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付宝支付渠道
 */
public final class AlipayPayment extends PayChannel {
	private static final String LOG_TAG = "XOPayment:AlipayPay";
	/**
	 * Set on each pay and read by buildOrder and by every later sendNotify, so notifications carry
	 * the latest pay's number.
	 */
	String outTradeNo;

	public AlipayPayment(Activity activity, Payment paymentInstance) {
		super(activity, paymentInstance);
		PayLog.Log(LOG_TAG, "init...");
	}

	/**
	 * 订单信息，字段和次序同 AlipayResult.checkSignature 重建的内容
	 */
	private String buildOrder(int rmb, String sort) {
		// total_fee divides by 100.0, so rmb 600 appears as "6.0" in the order text.
		return "partner=\"" + Payment.config.getAlipayPartner()
				+ "\"&seller=\"" + Payment.config.getAlipaySeller()
				+ "\"&out_trade_no=\"" + outTradeNo
				+ "\"&subject=\"" + sort
				+ "\"&body=\"" + Payment.config.getGameName()
				+ "\"&total_fee=\"" + (rmb / 100.0)
				+ "\"&notify_url=\"" + PubUtils.urlEncodeUTF(Payment.config.getAlipayPayClientNotifyUrl()) + "\"";
	}

	final void sendNotify(String code, int state) {
		sendNotify(Payment.config.getAlipayPayClientNotifyUrl(), Payment.config.getAlipayPayAppKey(), outTradeNo, code, state, "");
	}

	final void onResult(int requestId, AlipayResult result, PayCallback callback) {
		paymentInstance.closeProgressDialog();
		if (result.isPaySuccessful()) {
			callback.payResult(requestId, 0, "支付成功");
			sendNotify("SUCCESS", 2);
			updatePayTimes();
		} else if (result.isStatusExpected()) {
			callback.payResult(requestId, 2, "支付失败");
			sendNotify("FAIL", -2);
		} else {
			callback.payResult(requestId, 1, "支付取消");
			sendNotify("CANCEL", -1);
		}
	}

	@Override
	public final void pay(final int requestId, int rmb, String sort, String xo,
			String appid, final PayCallback callback) {
		super.pay(requestId, rmb, sort, xo, appid, callback);
		// The number is xo, "_" and 14 timestamp digits, cut to 24 characters. A 10-character xo
		// gives 25 characters, so the last seconds digit is dropped.
		outTradeNo = PubUtils.strLen2(xo + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), 24);
		String order = buildOrder(rmb, sort);
		// The signature covers exactly the order text and is URL-encoded before being appended.
		final String payInfo = order + "&sign=\""
				+ PubUtils.urlEncodeUTF(RsaUtil.sign(order, Payment.config.getAlipayPrivateKey()))
				+ "\"&sign_type=\"RSA\"";
		PayLog.Log(LOG_TAG, "pay：" + payInfo);
		// 支付宝客户端的支付调用会阻塞，在线程里进行，结果回到UI线程
		new Thread(new Runnable() {
			public void run() {
				final String result = new AlipayClient(context).pay(payInfo);
				context.runOnUiThread(new Runnable() {
					public void run() {
						onResult(requestId, new AlipayResult(result), callback);
					}
				});
			}
		}).start();
	}
}
