/*
 * Registers this app with WeChat's SDK, using the WeChat app id from the payment configuration,
 * and keeps the created API handle in a static field.
 */
package com.brivira.farm.farmherohx;

import com.jallatro.pay.Payment;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.haxe.lime.GameActivity;

/**
 * 微信分享：向微信注册本应用
 */
public class WXshareInGame {

	private static IWXAPI api;

	public static void regToWx() {
		String appId = Payment.config.getWeiXinAppId();
		// The handle is kept for later calls.
		api = WXAPIFactory.createWXAPI(GameActivity.getInstance(), appId, true);
		api.registerApp(appId);
	}
}
