/*
 * Listener handed to the SDK's init. onInitFinish logs the status and posts MSG_INIT_FINISH to the
 * MMHandler given at construction, with the SDK's reason text as obj, and that handler then sets
 * MMHandler.initFinished. The other callbacks do nothing here; billing results go to the
 * MMOrderListener passed with each order.
 */
package com.jallatro.pay.mm;

import android.os.Message;

import com.jallatro.pay.util.PayLog;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public final class MMPurchaseListener implements OnPurchaseListener {
	private String lastStatus = null;
	private MMHandler handler;

	public MMPurchaseListener(MMHandler aHandler) {
		PayLog.Log("MMIAPListener", "init...");
		handler = aHandler;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(String status, HashMap result) {
	}

	@Override
	public void onInitFinish(String status) {
		PayLog.Log("MMIAPListener", "Init finish, status code = " + status);

		Message result = handler.obtainMessage(MMHandler.MSG_INIT_FINISH);
		result.obj = "初始化结果：" + Purchase.getReason(status);
		result.sendToTarget();
	}

	@Override
	public void onQueryFinish(String status, HashMap map) {
	}

	@Override
	public void onUnsubscribeFinish(String status) {
	}
}
