/*
 * Runnable that fetches an error-report URL built by MMPayment.sendErrorReport on the thread
 * running it and passes the response to PubUtils.parseJson.
 */
package com.jallatro.pay.mm;

import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PubUtils;

final class MMErrorReportTask implements Runnable {

	private final StringBuffer url;

	private MMPayment owner;

	MMErrorReportTask(final MMPayment owner, final StringBuffer url) {
		this.url = url;
	}

	public final void run() {
		HttpConnect httpConnect = new HttpConnect(this.url.toString());
		String msg = httpConnect.Connect();
		PubUtils.parseJson(msg);
	}
}
