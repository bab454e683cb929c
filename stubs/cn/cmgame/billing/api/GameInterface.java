/*
 * Stand-in for the China Mobile game billing SDK (cn.cmgame.billing.api.GameInterface), which can't
 * be had here: the calls CmccPayment makes. doBilling answers unpaid: result 3, the user cancelled
 * (BillingCallback reads 1 as paid, 2 as failed, anything else as cancelled).
 */
package cn.cmgame.billing.api;

import android.content.Context;

public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Context context) {
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(3, billingIndex, null);
	}
}
