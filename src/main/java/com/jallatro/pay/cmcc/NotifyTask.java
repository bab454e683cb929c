/*
 * Sends a GET to the given address through HttpConnect and parses the reply as JSON; a failed
 * request gives null text, which parseJson logs.
 */
package com.jallatro.pay.cmcc;

import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PubUtils;

final class NotifyTask implements Runnable {

	private final StringBuffer url;

	private CmccPayment owner;

	NotifyTask(final CmccPayment owner, final StringBuffer url) {
		this.url = url;
	}

	public final void run() {
		final HttpConnect hc = new HttpConnect(url.toString());
		final String data = hc.Connect();

		PubUtils.parseJson(data);
	}
}
