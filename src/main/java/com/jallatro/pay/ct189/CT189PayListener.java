/*
 * Receives the outcome of an EgamePay purchase started by CT189Payment.pay and reports it in two
 * ways: a result code to the caller's PayCallback, and a signed notify through the owner's
 * sendNotify. Every outcome first closes the owner's progress dialog. It then reads the product
 * code back from the map's "toolsAlias" key. Order id, amount, xo and context are read from the
 * owner when the callback fires, so they hold whatever the latest pay call set.
 */
package com.jallatro.pay.ct189;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.jallatro.pay.PayCallback;
import com.jallatro.pay.util.PayLog;
import com.jallatro.pay.util.PubUtils;

import java.util.Map;

final class CT189PayListener implements EgamePayListener {
	private CT189Payment owner;
	private PayCallback callback;
	private int requestCode;

	public CT189PayListener(CT189Payment owner, int requestCode,
			PayCallback callback) {
		this.owner = owner;
		this.requestCode = requestCode;
		this.callback = callback;
	}

	public final void payCancel(@SuppressWarnings("rawtypes") Map map) {
		owner.paymentInstance.closeProgressDialog();
		String toolsAlias = (String) map.get("toolsAlias");
		PayLog.Log("XOPayment:CT189Pay", "IEgamePayListener payCancel:"
				+ toolsAlias);
		// Result code 1 means cancel here, and the notify for the same case uses status -2.
		callback.payResult(requestCode, 1, "订购取消");
		owner.sendNotify(owner.orderId, toolsAlias, -2, "" + owner.rmb,
				PubUtils.getImei(owner.context), "", "" + owner.xo, ""
						+ owner.xo, "" + owner.xo);

	}

	public final void payFailed(@SuppressWarnings("rawtypes") Map map,
			int errorCode) {
		owner.paymentInstance.closeProgressDialog();
		String toolsAlias = (String) map.get("toolsAlias");
		PayLog.Log("XOPayment:CT189Pay", "IEgamePayListener payFailed:"
				+ toolsAlias + ",code:" + errorCode);

		// Result code 2 means failure; the SDK error code reaches the server as the memo field,
		// with notify status -1.
		callback.payResult(requestCode, 2, "订购失败");
		owner.sendNotify(owner.orderId, toolsAlias, -1, "" + owner.rmb,
				PubUtils.getImei(owner.context), "" + errorCode, "" + owner.xo,
				"" + owner.xo, "" + owner.xo);
	}

	public final void paySuccess(@SuppressWarnings("rawtypes") Map map) {
		owner.paymentInstance.closeProgressDialog();
		String toolsAlias = (String) map.get("toolsAlias");
		PayLog.Log("XOPayment:CT189Pay", "IEgamePayListener paySuccess:"
				+ toolsAlias);
		callback.payResult(requestCode, 0, "订购成功");
		owner.sendNotify(owner.orderId, toolsAlias, 2, "" + owner.rmb,
				PubUtils.getImei(owner.context), "", "" + owner.xo, ""
						+ owner.xo, "" + owner.xo);
		// Only success updates the pay count, after the notify thread has been started.
		owner.updatePayTimes();
	}
}
