/*
 * Android Handler that receives the SDK init result posted by MMPurchaseListener and sets the
 * static initFinished flag, which MMPayment.pay checks before any order. Only MSG_INIT_FINISH is
 * acted on, and other message codes are ignored.
 */
package com.jallatro.pay.mm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jallatro.pay.util.PayLog;

public final class MMHandler extends Handler {
	static final int MSG_INIT_FINISH = 10000;

	private static int MSG_PAY_RESULT = 10001;

	private static int MSG_QUERY_RESULT = 10002;

	private static int MSG_BILLING_RESULT = 10003;

	private Activity activity;

	/**
	 * Static, so one flag serves every handler instance; nothing here sets it back to false.
	 */
	public static boolean initFinished = false;

	private String initMessage;

	public MMHandler(Activity activity) {
	}

	private static void setInitFinished(String msg) {
		MMHandler.initFinished = true;
		PayLog.Log("MMIAPHandler", "init finish:" + msg);
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case MSG_INIT_FINISH:

			String str = (String) msg.obj;
			MMHandler.initFinished = true;
			PayLog.Log("MMIAPHandler", "init finish:" + str);
			break;

		default:
			break;
		}
	}

}
