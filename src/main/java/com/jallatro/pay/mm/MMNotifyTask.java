/*
 * Runnable that fetches a notify URL built by MMPayment.sendNotify on the thread running it and
 * passes the response to PubUtils.parseJson.
 */
package com.jallatro.pay.mm;

import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PubUtils;

final class MMNotifyTask implements Runnable {

	private final StringBuffer url;

	private MMPayment owner;

	MMNotifyTask(final MMPayment owner, final StringBuffer url) {
		this.url = url;
	}

	public final void run() {
		final HttpConnect hc = new HttpConnect(url.toString());
		final String data = hc.Connect();

		PubUtils.parseJson(data);
	}
}
