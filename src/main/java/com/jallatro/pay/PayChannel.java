package com.jallatro.pay;

import android.app.Activity;
import android.content.Intent;

import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

/**
 * Base channel that records the last payment's values and sends a channel's notify; subclasses
 * carry out the actual payment.
 */
public class PayChannel {
	
	private static int BASE_ID;
	private static int RQF_PAY = 1;
	private static int RQF_INSTALL_CHECK = 2;
	
	public Activity context;
	public Payment paymentInstance;
	public int rmb;
	public String codeType;
	public String xo;
	public String appid;
	
	public PayChannel(){
		
	}
	
	public PayChannel(Activity activity, Payment paymentInstance){
		this.rmb = 0;
		// xo and appid start as "2" until pay stores real values.
		this.xo = "2";
		this.appid = "2";
		this.context = activity;
		this.paymentInstance = paymentInstance;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void pay(int unifyCode, int rmb, String sort, String xo, String appid, PayCallback cb) {
		this.rmb = rmb;
		this.codeType = sort;
		this.xo = xo;
		this.appid = appid;
	}
	
	/**
	 * Sends the channel's pay notify on its own thread: the fields and MD5 key of CmccPayment's
	 * notify, with xo as user id, app id and toicp.
	 */
	protected void sendNotify(String notifyUrl, String appKey, String orderId, String code, int state, String memo) {
		final String url = notifyUrl + "?amount=" + rmb + "&code=" + code + "&status=" + state
				+ "&orderid=" + orderId + "&userid=" + xo + "&appid=" + xo
				+ "&imei=" + PubUtils.getImei(context) + "&toicp=" + xo
				+ "&memo=" + PubUtils.urlEncodeUTF(memo)
				+ "&versionCode=" + PubUtils.getVserionCode(context)
				+ "&key=" + PubUtils.MD5(rmb + code + state + orderId + xo + xo + appKey);
		PayLog.Log("XOPayment", "Send:" + url);
		new Thread(new Runnable() {
			public void run() {
				PubUtils.parseJson(new HttpConnect(url).Connect());
			}
		}).start();
	}

	/**
	 * Lets a channel restart the shared payment interval at the current time.
	 */
	public void updatePayTimes() {
		paymentInstance.updatePayTimes(System.currentTimeMillis());
	}
}
