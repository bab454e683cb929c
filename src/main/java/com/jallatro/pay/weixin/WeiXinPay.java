/*
 * Registers the configured app id with the WeChat open SDK and turns a server's prepay JSON into a
 * PayReq. It keeps the waiting channel until a pay response arrives through handleIntent and
 * onResp, then passes that response to the channel once and clears the reference.
 */
package com.jallatro.pay.weixin;

import android.content.Context;
import android.content.Intent;

import com.jallatro.pay.Payment;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信开放平台接口：注册应用，调起微信支付，接收支付结果
 */
public class WeiXinPay implements IWXAPIEventHandler {

	public static WeiXinPay instance;
	private IWXAPI api;
	private WinXinSdkPay payer; // 等待支付结果的渠道

	WeiXinPay(Context context) {
		api = WXAPIFactory.createWXAPI(context, Payment.config.getWeiXinAppId(), true);
		api.registerApp(Payment.config.getWeiXinAppId());
	}

	public boolean isWXAppInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * 用服务器返回的预支付信息调起微信支付
	 * @return 微信是否接受了请求
	 */
	boolean pay(JSONObject order, WinXinSdkPay payer) {
		PayReq req = new PayReq();
		req.appId = Payment.config.getWeiXinAppId();
		req.partnerId = order.optString("partnerid");
		req.prepayId = order.optString("prepayid");
		req.nonceStr = order.optString("noncestr");
		req.timeStamp = order.optString("timestamp");
		// packageValue is fixed at "Sign=WXPay"; a key missing from the order JSON becomes an
		// empty string through optString.
		req.packageValue = "Sign=WXPay";
		req.sign = order.optString("sign");
		// Stored before sendReq so the response can find it; a second pay before the first answer
		// replaces the waiting channel.
		this.payer = payer;
		return api.sendReq(req);
	}

	/**
	 * 微信回到 WXPayEntryActivity 时交给这里处理
	 */
	public void handleIntent(Intent intent) {
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// 支付只有应答，微信发来的请求不处理
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payer != null) {
			payer.payResult(resp.errCode, resp.errStr);
			payer = null;
		}
	}
}
