/*
 * Runnable that fetches a CT189 notify URL with HttpConnect on whichever thread runs it, then
 * hands the response text to PubUtils.parseJson.
 */
package com.jallatro.pay.ct189;

import com.jallatro.pay.util.HttpConnect;
import com.jallatro.pay.util.PubUtils;

final class CT189RequestTask implements Runnable {

	private CT189Payment owner;

	private final StringBuffer url;

	CT189RequestTask(final CT189Payment owner, final StringBuffer url) {
		this.url = url;
	}

	public final void run() {
		final HttpConnect hc = new HttpConnect(url.toString());
		final String data = hc.Connect();

		PubUtils.parseJson(data);
	}

}
