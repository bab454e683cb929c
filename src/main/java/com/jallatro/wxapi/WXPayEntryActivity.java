/*
 * Receives the WeChat pay result intent, forwards it to the current WeiXinPay when one exists, and
 * finishes at once without showing anything.
 */
package com.jallatro.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jallatro.pay.weixin.WeiXinPay;

/**
 * 微信支付完成后回到的页面（微信按 包名.wxapi.WXPayEntryActivity 找到它），把结果交给 WeiXinPay
 */
public class WXPayEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (WeiXinPay.instance != null) {
			WeiXinPay.instance.handleIntent(getIntent());
		}
		finish();
	}
}
