/*
 * Stand-in for the China Mobile MM billing SDK's listener (mm.purchasesdk.OnPurchaseListener), which
 * can't be had here: the callbacks that MMPurchaseListener and MMOrderListener implement.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(String code, HashMap result);

	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap result);

	void onUnsubscribeFinish(String code);
}
