/*
 * Routes pay requests through the GameInterface billing SDK using one shared PayChannel object,
 * whose constructor initialises the SDK. pay looks up a pay code for rmb and sort and stores an
 * order number built from xo and the time. It then starts billing with a BillingCallback, which
 * later calls sendNotify. sendNotify builds a query URL for the configured notify address, adds an
 * MD5 key and sends it through NotifyTask on a new thread.
 */
package com.jallatro.pay.cmcc;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayChannel;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CmccPayment extends PayChannel {
	private static final String LOG_TAG = "XOPayment:Cmcc2Pay";
	private static CmccPayment instance = null;
	/**
	 * BillingCallback reads this when the result arrives, so it holds the order number of the most
	 * recent pay call.
	 */
	String outTradeNo;
	
	/**
	 * The object is created with the first call's context and paymentInstance; arguments given to
	 * later calls are ignored.
	 */
	public static CmccPayment getInstance(Activity context, Payment paymentInstance) {
		if (instance == null) {
			instance = new CmccPayment(context, paymentInstance);
		}
		return instance;
	}
	
	private CmccPayment(Activity context, Payment paymentInstance) {
		super(context, paymentInstance);
		initSdk();
	}
	
	private void initSdk() {
		PayLog.Log(LOG_TAG, "init...");
		GameInterface.initializeApp(context);
	}
	
	private static String buildOrderId(String payCode) {
		// The pattern yields 14 digits, so the argument "abc" becomes "abc_" plus 14 digits, 18
		// characters, before PubUtils.strLen2 is applied with 24.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
		String outTradeNo = payCode + "_" + sf.format(new Date());
		outTradeNo = PubUtils.strLen2(outTradeNo, 24);
		return outTradeNo;
	}
	
	private String buildBillingId(String payCode) {
		// Only HHmmss (6 digits) follows the version code here, and the result goes through
		// strLen2 with 16 rather than 24.
		SimpleDateFormat sf = new SimpleDateFormat("HHmmss");
		String outTradeNo = payCode + "_" + PubUtils.getVserionCode(context) 
				+ "_" + sf.format(new Date());
		outTradeNo = PubUtils.strLen2(outTradeNo, 16);
		return outTradeNo;
	}
	
	public final void sendNotify(String outTradeNo, String code, int state,
					String amount, String imei, String extra, String userId, 
					String appId, String toicp) {
		StringBuffer notifyUrl = new StringBuffer(Payment.config.getCmccPayClientNotifyUrl());
		notifyUrl.append("?amount=" + amount);
		notifyUrl.append("&code=" + code);
		notifyUrl.append("&status=" + state);
		notifyUrl.append("&orderid=" + outTradeNo);
		notifyUrl.append("&userid=" + userId);
		notifyUrl.append("&appid=" + appId);
		notifyUrl.append("&imei=" + imei);
		notifyUrl.append("&toicp=" + toicp);
		// Only memo is URL-encoded; the other values are appended as given.
		notifyUrl.append("&memo=" + PubUtils.urlEncodeUTF(extra));
		notifyUrl.append("&versionCode=" + PubUtils.getVserionCode(context));
		// The key is the MD5 of amount, code, state, order id, userId and appId joined with no
		// separators, followed by the app key; imei, toicp, memo and versionCode are not covered.
		StringBuffer buffer = new StringBuffer();
		buffer.append(amount);
		buffer.append(code);
		buffer.append(state);
		buffer.append(outTradeNo);
		buffer.append(userId);
		buffer.append(appId);
		buffer.append(Payment.config.getCmccPayAppKey());
		String key = PubUtils.MD5(buffer.toString());
		notifyUrl.append("&key=" + key);
		PayLog.Log(LOG_TAG, "Send:" + notifyUrl.toString());
		NotifyTask task = new NotifyTask(this, notifyUrl);
		new Thread(task).start();
	}
	
	@Override
	public final void pay(int requestCode, int rmb, String sort, String xo,
					String appid, PayCallback callback) {
		super.pay(requestCode, rmb, sort, xo, appid, callback);
		String payCode = Payment.config.getCmccProductCode(rmb, sort);
		PayLog.Log(LOG_TAG, "pay：rmb=" + rmb + ",xo=" + xo + 
				".payCode=" + payCode + ",codeType=" + sort);
		
		// Set before the pay code check, so even a failed lookup replaces the previous order
		// number.
		outTradeNo = buildOrderId(xo);
		
		// When no pay code is found, result code 2 is reported at once, and no billing call or
		// notification follows.
		if (payCode == null) {
			paymentInstance.closeProgressDialog();
			callback.payResult(requestCode, 2, "计费代码获取失败！");
			return;
		}
		
		GameInterface.doBilling(context, true, true, payCode,
				buildBillingId(xo), new BillingCallback(this, requestCode, 
				callback));
	}

}
