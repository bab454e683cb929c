/*
 * Stand-in for the China Mobile MM billing SDK (mm.purchasesdk.Purchase), which can't be had here:
 * the calls MMPayment makes. init reports a finished initialisation; order answers unpaid with
 * 1030008, the code MMOrderListener reads as an order the user did not complete.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	static final String INIT_OK = "100";
	static final String NOT_PAID = "1030008";

	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "初始化成功";
		}
		return NOT_PAID.equals(code) ? "用户取消订购" : "未知结果:" + code;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, int count, String tradeId, boolean needQuery,
			OnPurchaseListener listener) {
		listener.onBillingFinish(NOT_PAID, new HashMap<String, String>());
	}
}
