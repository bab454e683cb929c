/*
 * Posts event and promotion data as URL-encoded forms. Each public method picks one of three
 * MessageManager addresses and hands its map to post, which encodes the map on the caller's thread
 * and then sends it on a new background thread. Nothing is returned: the reply or the failure
 * reaches only the log.
 */
package com.jallatro.client;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 日志与推广请求：在后台线程把参数以表单POST到MessageManager里的地址
 * 
 */
public class HttpClientManager {

	private static final String TAG = "HttpClientManager";

	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static HttpClientManager manager = new HttpClientManager();

	public static HttpClientManager getInstance() {
		return manager;
	}

	private HttpClientManager() {
	}

	/**
	 * 上报事件日志
	 */
	public void sendMsg(Map<String, Object> map) {
		post(MessageManager.URL, map);
	}

	/**
	 * 请求推广游戏列表
	 */
	public void initTgMsg(Map<String, Object> map) {
		post(MessageManager.TGURL, map);
	}

	/**
	 * 上报推广游戏的下载情况
	 */
	public void sendTgmsg(Map<String, Object> map) {
		post(MessageManager.SENDTGURL, map);
	}

	private void post(final String url, Map<String, Object> map) {
		final StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// String.valueOf turns a null value into the text "null". For example, entries a=1
				// and b="x y" encode as a=1&b=x+y, in the map's iteration order.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		} catch (Exception e) {
			Log.e(TAG, "encode: " + e);
			// An encoding failure drops the whole request before any thread starts.
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					// Opening the input stream fetches the response. A status of 400 or above
					// throws here and ends in the failure log instead of the reply log.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					int n;
					while ((n = in.read(buf)) != -1) {
						reply.write(buf, 0, n);
					}
					in.close();
					Log.v(TAG, url + " -> " + conn.getResponseCode() + " " + reply.toString("UTF-8"));
				} catch (Exception e) {
					Log.e(TAG, url + " failed: " + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
