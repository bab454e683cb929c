/*
 * MM pay channel, kept as a single shared instance: getInstance builds it once, and the
 * constructor registers the app id and key with the SDK's Purchase object and calls its init with
 * an MMPurchaseListener. pay refuses to order until MMHandler.initFinished has been set by that
 * listener's init callback. It then maps amount and sort to a pay code and calls purchase.order
 * with a new MMOrderListener. That listener reports back through sendNotify and sendErrorReport,
 * each of which builds a GET URL and fetches it on a new thread. rmbAmount is stored by pay so
 * that the listener can include it in the error report.
 */
package com.jallatro.pay.mm;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.Payment;
import com.jallatro.pay.PayChannel;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class MMPayment extends PayChannel {

	final private static String TAG = "XOPayment:MmPay";
	/**
	 * Created on the first getInstance call and never cleared, so the Activity and Payment passed
	 * on later calls are ignored.
	 */
	private static MMPayment instance = null;
	/**
	 * Static and set in the constructor; pay calls order on it.
	 */
	private static Purchase purchase;

	private OnPurchaseListener purchaseListener;
	private MMHandler handler;
	/**
	 * The report address can be replaced through the pay.errorReport.url system property;
	 * otherwise the built-in default is used.
	 */
	private String errorReportUrl = System.getProperty("pay.errorReport.url", "http://203.0.113.10/androidpay/payErrorCode.jsp");
	private String sdkVersion = "3.1.7";
	/**
	 * Amount from the last pay call that passed the init check, read by MMOrderListener for error
	 * reports.
	 */
	int rmbAmount;

	public static MMPayment getInstance(Activity activity, Payment payment) {

		if (instance == null) {
			instance = new MMPayment(activity, payment);
		}
		return instance;
	}

	private MMPayment(Activity activity, Payment paymentInstance) {
		super(activity, paymentInstance);
		PayLog.Log(TAG, "init...context:" + context);

		// setAppInfo and init each have their own catch, so a failing setAppInfo does not stop
		// init from being called. Exceptions are printed and never rethrown.
		try {
			MMHandler handler = new MMHandler(this.context);
			this.purchaseListener = new MMPurchaseListener(handler);
			purchase = Purchase.getInstance(); // 获取购买代理实例
			try {
				purchase.setAppInfo(Payment.config.getMMAPPID(),
						Payment.config.getMMAPPKEY(), 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				purchase.init(this.context, this.purchaseListener); // 初始化购买代理
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initSdk() {

		PayLog.Log(TAG, "init...context:" + context);

		try {
			MMHandler handler = new MMHandler(this.context);
			this.purchaseListener = new MMPurchaseListener(handler);
			purchase = Purchase.getInstance(); // 获取购买代理实例
			try {
				purchase.setAppInfo(Payment.config.getMMAPPID(),
						Payment.config.getMMAPPKEY(), 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				purchase.init(this.context, this.purchaseListener); // 初始化购买代理
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike sendNotify, this report carries no MD5 key; it adds the device model, the Android
	 * release and sdkVersion, and uses this channel's appid field.
	 */
	public final void sendErrorReport(String errorCode,int status,int amount,
			String IMEI) {
		final StringBuffer buffer = new StringBuffer(this.errorReportUrl);
		buffer.append("?amount=" + amount);
		buffer.append("&code=" + errorCode);
		buffer.append("&status=" + status);
		// Only spaces are removed from the model name; any other characters are appended as they
		// are.
		buffer.append("&phoneName="
				+ android.os.Build.MODEL.replace(" ", ""));
		buffer.append("&androidVersion=" + android.os.Build.VERSION.RELEASE);
		buffer.append("&appid=" + this.appid);
		buffer.append("&imei=" + IMEI);
		buffer.append("&sdkVersion=" + this.sdkVersion);
		buffer.append("&versionCode=" + PubUtils.getVserionCode(this.context));

		MMErrorReportTask connect = new MMErrorReportTask(this, buffer);
		new Thread(connect).start();

	}

	public final void sendNotify(final String orderid, final String code,
			final int status, final String amount, final String IMEI,
			final String memo, final String userid, final String appid,
			final String toicp) {
		String key = "";
		final StringBuffer buffer = new StringBuffer(
				Payment.config.getMMPayClientNotifyUrl());
		buffer.append("?amount=" + amount);
		buffer.append("&code=" + code);
		buffer.append("&status=" + status);
		buffer.append("&orderid=" + orderid);
		buffer.append("&userid=" + userid);
		buffer.append("&appid=" + appid);
		buffer.append("&imei=" + IMEI);
		buffer.append("&toicp=" + toicp);
		buffer.append("&memo=" + PubUtils.urlEncodeUTF(memo));
		buffer.append("&versionCode=" + PubUtils.getVserionCode(this.context));
		// The key is the MD5 of amount, code, status, orderid, userid and appid joined with no
		// separator, followed by the MM app key; for example, amount "6", code "SUCCESS" and
		// status 2 start the string "6SUCCESS2".
		key = amount + code + status + orderid + userid + appid
				+ Payment.config.getMmPayAppKey();
		buffer.append("&key=" + PubUtils.MD5(key));
		PayLog.Log(TAG, "Send:" + buffer.toString());
		MMNotifyTask connect = new MMNotifyTask(this, buffer);
		new Thread(connect).start();
	}

	@Override
	public final void pay(int requestCode, int rmb, String sort,
			final String xo, final String appid,
			final PayCallback callback) {
		super.pay(requestCode, rmb, sort, xo, appid, callback);
		PayLog.Log(TAG, "pay：rmb=" + rmb + ",xo=" + xo);
		// Any exception from the SDK or the config below is printed and swallowed, so pay never
		// throws past this block.
		try {
			// The flag is set by MMHandler once the SDK's init callback arrives; until then the
			// user sees a toast and the caller gets code 2.
			if (!MMHandler.initFinished) {
				paymentInstance.closeProgressDialog();
				Toast.makeText(this.context, "初始化中，请稍后再试。", Toast.LENGTH_SHORT).show();
				callback.payResult(requestCode, 2, "初始化中，请稍后再试。");
			} else {
				// Stored before the pay-code lookup, so it changes even when the code turns out to
				// be missing.
				this.rmbAmount=rmb;
				String payCode = Payment.config.getMMProductCode(rmb, sort);
				if (payCode == null) {
					paymentInstance.closeProgressDialog();
					callback.payResult(requestCode, 2,
							"计费代码获取失败！");
				} else {
					// When lastOrder is set, the SDK receives it instead of xo, with each "_"
					// turned into "a". For example, lastOrder "u1_t9" with version code 5 gives
					// "u1at9A5".
					if ((Payment.lastOrder != null) && (!Payment.lastOrder.equals(""))) {
						purchase.order(
								context,
								payCode,
								1,
								Payment.lastOrder.replace("_", "a") + "A"
										+ PubUtils.getVserionCode(context),
								false, new MMOrderListener(this, requestCode,
										callback));

					} else {
						purchase.order(context, payCode, 1, xo + "A"
								+ PubUtils.getVserionCode(context), false,
								new MMOrderListener(this, requestCode, callback));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
