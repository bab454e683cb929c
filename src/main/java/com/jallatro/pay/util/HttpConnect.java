/*
 * Sends a GET to the stored address with 10-second connect and read limits, reads the whole body
 * and decodes it as UTF-8. Any failure, including an error status that makes getInputStream throw,
 * is logged and returns null. The connection is released in finally.
 */
package com.jallatro.pay.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求一个地址，取回应答文本
 */
public class HttpConnect {

	private static final String LOG_TAG = "XOPayment:HttpConnect";
	private String url;

	public HttpConnect(String url) {
		this.url = url;
	}

	/**
	 * @return 应答文本，连接失败时为null
	 */
	public String Connect() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			PayLog.Log(LOG_TAG, url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
