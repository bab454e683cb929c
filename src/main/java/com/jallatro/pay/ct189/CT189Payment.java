/*
 * Telecom pay channel: pay looks up an Egame product code for the amount and sort, stores a fresh
 * order id, and hands the purchase to EgamePay with a CT189PayListener. That listener reports back
 * through sendNotify. sendNotify builds a GET URL for the configured notify endpoint and signs it
 * with an MD5 over the main fields plus the app key. It then fetches the URL on a new thread via
 * CT189RequestTask. The orderId field is shared with the listener and is overwritten on each pay
 * call, before the product-code check.
 */
package com.jallatro.pay.ct189;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.play.dserv.CheckTool;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.PayChannel;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * <p>
 * 电信支付渠道。
 */
public final class CT189Payment extends PayChannel {

	private final static String TAG = "XOPayment:CT189Pay";
	String orderId;

	public CT189Payment(Activity activity, Payment paymentInstance) {
		super(activity, paymentInstance);
		PayLog.Log(TAG, "init...");
		EgamePay.init(this.context);
		CheckTool.init(this.context);
	}

	private static String createOrderId(final String payCode) {
		final Format format = new SimpleDateFormat("yyyyMMddHHmmss");
		final String orderId = PubUtils.strLen2(new StringBuilder(String.valueOf(payCode))
				.append("_").append(format.format(new Date())).toString(), 24);
		return orderId;
	}

	private void initSdk() {

		PayLog.Log(TAG, "init...");
		EgamePay.init(context);
		CheckTool.init(context);
	}

	public final void sendNotify(final String orderId, final String code,
			final int state, final String rmb, final String imei,
			final String memo, String userId, final String appId,
			String toicp) {
		final StringBuffer buffer = new StringBuffer(
				Payment.config.getCT189PayClientNotifyUrl());
		// 上次订单号形如 "userid_toicp" 时覆盖对应参数
		if ((Payment.lastOrder != null) && (!Payment.lastOrder.equals(""))) {
			// Only the first two parts are used; a lastOrder of "a_b_c" gives userId "a" and toicp
			// "b". The replaced userId also enters the MD5 key below, while toicp does not.
			String[] order = Payment.lastOrder.split("_");
			if (order.length > 1) {
				userId = order[0];
				toicp = order[1];
			}
		}
		buffer.append("?amount=" + rmb);
		buffer.append("&code=" + code);
		buffer.append("&status=" + state);
		buffer.append("&orderid=" + orderId);
		buffer.append("&userid=" + userId + "&appid=" + appId
				+ "&imei=" + imei + "&toicp=" + toicp
				+ "&memo=" + PubUtils.urlEncodeUTF(memo));
		buffer.append("&versionCode=" + PubUtils.getVserionCode(context));
		// The hash input is rmb, code, state, orderId, userId and appId joined with no separator,
		// then the app key; imei, toicp, memo and versionCode are sent but not signed.
		buffer.append("&key="
				+ PubUtils.MD5(rmb + code + state + orderId + userId
						+ appId + Payment.config.getCT189PayAppKey()));

		PayLog.Log(TAG, "Send:" + buffer.toString());

		// The HTTP call runs on its own thread, so sendNotify returns at once and any listener
		// callback that calls it is not held up.
		CT189RequestTask connect = new CT189RequestTask(this, buffer);
		new Thread(connect).start();
	}

	@Override
	public final void pay(final int requestCode, final int rmb,
			final String sort, final String xo, final String appid,
			final PayCallback callback) {
		super.pay(requestCode, rmb, sort, xo, appid, callback);
		PayLog.Log(TAG, "pay：rmb=" + rmb + ",xo=" + xo);
		final String toolsAlias = Payment.config.getCT189ProductCode(rmb, sort);

		final Format format = new SimpleDateFormat("yyyyMMddHHmmss");
		// The id is xo, "_" and a 14-digit yyyyMMddHHmmss timestamp, passed to PubUtils.strLen2
		// with 24; for example, xo "u1" gives a 17-character string before that call.
		orderId = PubUtils.strLen2(new StringBuilder(String.valueOf(xo)).append("_")
				.append(format.format(new Date())).toString(), 24);
		// A missing product code ends the attempt with result code 2, with no SDK call and no
		// notify.
		if (toolsAlias == null) {
			paymentInstance.closeProgressDialog();
			callback.payResult(requestCode, 2, "计费代码获取失败！");
		} else {
			final HashMap<String, String> data = new HashMap<String, String>();
			data.put("toolsAlias", toolsAlias);
			EgamePay.pay(context, data,
					new CT189PayListener(this, requestCode, callback));
		}

	}
}
