/*
 * Stand-in for the game's update and pay servers (paths under /androidads/ and /androidpay/), which
 * are not rebuilt here:
 *   /androidads/updatestate.jsp  the update check: the JSON set in `update` (a test's own), or else
 *                                "no update" for the version the app sent;
 *   /androidpay/*Notify.jsp      a channel's pay notify: checks its MD5 key against the channel's
 *                                key from the project's placeholder config and answers a JSON status;
 *   /androidpay/weixinOrder.jsp  a WeChat prepay order for the order id sent;
 *   /androidpay/payErrorCode.jsp MM's error report: acknowledged.
 */
package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class PayServer implements StandInServer.Service {

	/** The update JSON the next checks get; null: no update. */
	public static String update;

	private static final Map<String, String> KEYS = new HashMap<String, String>();
	static {
		KEYS.put("/androidpay/mmNotify.jsp", "PLACEHOLDER_MM_NOTIFY_KEY");
		KEYS.put("/androidpay/cmccNotify.jsp", "PLACEHOLDER_CMCC_NOTIFY_KEY");
		KEYS.put("/androidpay/ct189Notify.jsp", "PLACEHOLDER_CT189_NOTIFY_KEY");
		KEYS.put("/androidpay/woNotify.jsp", "PLACEHOLDER_WO_NOTIFY_KEY");
		KEYS.put("/androidpay/alipayNotify.jsp", "PLACEHOLDER_ALIPAY_NOTIFY_KEY");
		KEYS.put("/androidpay/weixinNotify.jsp", "PLACEHOLDER_WEIXIN_NOTIFY_KEY");
	}

	@Override
	public byte[] answer(StandInServer.Request r) throws IOException {
		Map<String, String> p = r.params;
		String out;
		if (r.path.equals("/androidads/updatestate.jsp")) {
			String u = update;
			out = u != null ? u : "{\"update\":\"n\",\"upversion\":" + p.get("version") + "}";
		} else if (r.path.equals("/androidpay/weixinOrder.jsp")) {
			String nonce = md5(p.get("orderid") + System.nanoTime());
			long time = System.currentTimeMillis() / 1000;
			out = "{\"partnerid\":\"PLACEHOLDER_MCH_ID\",\"prepayid\":\"wx" + p.get("orderid") + "\",\"noncestr\":\""
					+ nonce + "\",\"timestamp\":\"" + time + "\",\"sign\":\"" + md5(p.get("orderid") + nonce + time) + "\"}";
		} else if (r.path.equals("/androidpay/payErrorCode.jsp")) {
			out = "{\"code\":0,\"msg\":\"recorded " + p.get("code") + "\"}";
		} else if (KEYS.containsKey(r.path)) {
			String key = md5(p.get("amount") + p.get("code") + p.get("status") + p.get("orderid") + p.get("userid")
					+ p.get("appid") + KEYS.get(r.path));
			out = key.equals(p.get("key")) ? "{\"code\":0,\"orderid\":\"" + p.get("orderid") + "\"}"
					: "{\"code\":1,\"msg\":\"bad key\"}";
		} else {
			out = "{\"code\":404}";
		}
		return out.getBytes("UTF-8");
	}

	private static String md5(String s) throws IOException {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
