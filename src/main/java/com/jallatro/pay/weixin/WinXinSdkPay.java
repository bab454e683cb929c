/*
 * Runs a WeChat payment for the payment framework. pay stores the request code and callback and
 * builds an order id. On a new thread it then fetches prepay data from the configured order URL,
 * and on the UI thread it hands that data to the shared WeiXinPay. payResult maps a WeChat error
 * code to 0 success, 1 cancel or 2 failure for the callback, and sends a matching notify for
 * orderId. The stored fields hold the latest pay call's values.
 */
package com.jallatro.pay.weixin;

import android.app.Activity;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.PayChannel;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 微信支付渠道
 */
public final class WinXinSdkPay extends PayChannel {
	private static final String LOG_TAG = "XOPayment:WeiXinPay";
	String orderId;
	private int requestCode;
	private PayCallback callback;

	public WinXinSdkPay(Activity activity, Payment paymentInstance) {
		super(activity, paymentInstance);
		PayLog.Log(LOG_TAG, "init...");
		// Replaces the static WeiXinPay.instance that pay and WXPayEntryActivity read, so the most
		// recently constructed channel's activity is used.
		WeiXinPay.instance = new WeiXinPay(activity);
	}

	final void sendNotify(String code, int state, String memo) {
		sendNotify(Payment.config.getWeiXinPayClientNotifyUrl(), Payment.config.getWeiXinPayAppKey(), orderId, code, state, memo);
	}

	/**
	 * 微信支付结果：0 成功, -2 用户取消, 其它为失败
	 */
	final void payResult(int errCode, String errStr) {
		paymentInstance.closeProgressDialog();
		PayLog.Log(LOG_TAG, "payResult:" + errCode + "," + errStr);
		if (errCode == BaseResp.ErrCode.ERR_OK) {
			callback.payResult(requestCode, 0, "支付成功");
			// State values sent with each code: 2 for SUCCESS, -1 for CANCEL and -2 for FAIL.
			sendNotify("SUCCESS", 2, "");
			updatePayTimes();
		} else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			callback.payResult(requestCode, 1, "支付取消");
			sendNotify("CANCEL", -1, "");
		} else {
			callback.payResult(requestCode, 2, "支付失败");
			sendNotify("FAIL", -2, errStr == null ? "" : errStr);
		}
	}

	@Override
	public final void pay(int requestCode, int rmb, String sort, String xo,
			String appid, PayCallback callback) {
		super.pay(requestCode, rmb, sort, xo, appid, callback);
		this.requestCode = requestCode;
		this.callback = callback;
		// The second-resolution timestamp keeps repeated pays with the same xo apart before
		// PubUtils.strLen2 is applied with 24.
		orderId = PubUtils.strLen2(xo + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), 24);
		final String url = Payment.config.getWeiXinOrderUrl() + "?orderid=" + orderId + "&amount=" + rmb
				+ "&body=" + PubUtils.urlEncodeUTF(sort) + "&appid=" + xo;
		PayLog.Log(LOG_TAG, "pay：" + url);
		// 先向服务器下单取预支付信息，再调起微信
		new Thread(new Runnable() {
			public void run() {
				final JSONObject order = PubUtils.parseJson(new HttpConnect(url).Connect());
				context.runOnUiThread(new Runnable() {
					public void run() {
						if (order == null || !WeiXinPay.instance.pay(order, WinXinSdkPay.this)) {
							// A null order or a false return from WeiXinPay.pay gives
							// ERR_SENT_FAILED, which falls into payResult's failure branch: result
							// 2 and a FAIL notify.
							payResult(BaseResp.ErrCode.ERR_SENT_FAILED, "微信支付调起失败");
						}
					}
				});
			}
		}).start();
	}
}
