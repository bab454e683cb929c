package com.jallatro.pay.weixin;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信支付完成后回到的页面（清单中以 com.jallatro.wxapi.WXPayEntryActivity 的别名注册），
 * 把结果交给 WeiXinPay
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
