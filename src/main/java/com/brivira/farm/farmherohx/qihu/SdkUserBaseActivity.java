/*
 * Wraps two QihooSdk calls for one activity. Payment sends its outcome back to a Haxe object as a
 * pipe-joined string, and the quit dialog finishes the activity only when the SDK reports
 * QUIT_EXIT.
 */
package com.brivira.farm.farmherohx.qihu;

import android.app.Activity;

import com.jallatro.pay.util.PubUtils;
import com.qihoo.gamecenter.sdk.QihooSdk;

import org.haxe.lime.HaxeObject;

/**
 * 360 SDK：无SIM卡时的支付，退出游戏
 */
public class SdkUserBaseActivity {

	public static String mQihooUserInfo; // 已登录的360用户ID，未登录为null
	private Activity activity;

	public SdkUserBaseActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 360支付，结果按 "code|msg|productType|imsiType" 回给 Haxe 的 payResultFun（code 0 成功, 1 取消, 2 失败）
	 */
	public void doSdkPay(String userInfo, int rmb, String productName, final String productType,
			final HaxeObject callback, final String payResultFun, boolean isLandScape) {
		QihooSdk.pay(activity, isLandScape, userInfo, rmb, productName, productType, new QihooSdk.Callback() {
			public void onFinished(int code, String msg) {
				// Any code other than PAY_OK or PAY_CANCEL counts as failure. For example, a
				// cancel on product type "gold" with a carrier-type-1 SIM sends "1|<msg>|gold|1";
				// the last field is PubUtils.getIMSI's 0 to 3.
				int result = code == QihooSdk.PAY_OK ? 0 : code == QihooSdk.PAY_CANCEL ? 1 : 2;
				callback.call(payResultFun, new Object[]{result + "|" + msg + "|" + productType + "|"
						+ PubUtils.getIMSI(activity)});
			}
		});
	}

	/**
	 * 360退出界面，玩家选择退出时结束游戏
	 */
	public void doSdkQuit(boolean isLandScape) {
		QihooSdk.quit(activity, isLandScape, new QihooSdk.Callback() {
			public void onFinished(int code, String msg) {
				if (code == QihooSdk.QUIT_EXIT) {
					activity.finish();
				}
			}
		});
	}
}
