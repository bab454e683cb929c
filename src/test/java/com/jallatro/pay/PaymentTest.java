/*
 * Robolectric tests of paying under each SIM operator. Each test builds a new Payment through
 * Tools.initMainJava, with PayServer answering the update check, and then pays through MainJava.
 * It compares the callback text, which takes the form code|message|product|field, and then checks
 * the notify request the channel sent, including its MD5 key. The tests run in name order, a_ to
 * z_. setUp records how many requests exist so find ignores older ones, and tearDown clears
 * PayServer.update and sets EgamePay back to CANCELLED.
 */
package com.jallatro.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;


import cn.egame.terminal.paysdk.EgamePay;
import com.brivira.jarsdk.MainJava;
import com.brivira.jarsdk.core.UpdateGame;
import com.jallatro.GameCase;
import com.jallatro.Tools;
import com.jallatro.pay.util.PubUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.haxe.lime.HaxeObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.PayServer;
import standin.StandInServer;

/** Pay started from Tools.initMainJava() and MainJava, per carrier. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaymentTest extends GameCase {
	HaxeObject obj = new HaxeObject();
	/**
	 * This is the number of requests already recorded when the test began, and find looks only
	 * above it.
	 */
	int skip;

	@Before
	public void setUp() {
		skip = StandInServer.requests("/").size();
		System.setProperty("update.server", server.substring("http://".length()));
		System.setProperty("pay.errorReport.url", server + "/androidpay/payErrorCode.jsp");
	}

	@After
	public void tearDown() {
		PayServer.update = null;
		// Only z_successThenRefusal sets PAID; this puts the cancel answer back for any test after
		// it.
		EgamePay.setAnswer(EgamePay.CANCELLED);
	}

	StandInServer.Request find(String path) {
		List<StandInServer.Request> all = StandInServer.requests("/");
		// The search runs from the newest request down to skip, so the latest match wins when a
		// path is hit twice, as when i_otherChargeAlipay pays twice.
		for (int i = all.size() - 1; i >= skip; i--)
			if (all.get(i).path.equals(path)) return all.get(i);
		// It returns null when no request since setUp hit the path.
		return null;
	}

	/** Waits for the request to path and returns its parameters. */
	Map<String, String> sent(final String path) throws Exception {
		waitFor(() -> find(path) != null);
		return find(path).params;
	}

	/** Checks the channel's notify: its status and its MD5 key. */
	void notified(String path, String status, String key) throws Exception {
		Map<String, String> p = sent("/androidpay/" + path);
		assertEquals(status, p.get("status"));
		// The key is MD5 of amount, code, status, orderid, userid and appid, in that order,
		// followed by the channel key; any other order gives a different digest.
		assertEquals(PubUtils.MD5(p.get("amount") + p.get("code") + status + p.get("orderid") + p.get("userid")
				+ p.get("appid") + key), p.get("key"));
	}

	/** SIM operator (null: no SIM), a new Payment, the update check answered with json. */
	void init(String op, String json) throws Exception {
		// null becomes the empty operator, which GameCase.sim sets as an absent SIM.
		sim(act, op == null ? "" : op);
		PayServer.update = json;
		// Clearing the singleton and the UpdateGame statics makes initMainJava build a new Payment
		// and check for updates again; -1 is the value waitFor watches to change.
		Payment.instance = null;
		UpdateGame.isNewGame = false;
		UpdateGame.chinaMobile = -1;
		Tools.initMainJava();
		waitFor(() -> UpdateGame.chinaMobile != -1);
		// the config's addresses name the stand-in at its usual port: point them at this run's port
		Const c = Payment.config;
		String a = server + "/androidpay/";
		c.mmPayClientNotifyUrl = a + "mmNotify.jsp";
		c.cmccPayClientNotifyUrl = a + "cmccNotify.jsp";
		c.ct189PayClientNotifyUrl = a + "ct189Notify.jsp";
		c.unicomWoPayClientNotifyUrl = a + "woNotify.jsp";
		c.alipayPayClientNotifyUrl = a + "alipayNotify.jsp";
		c.weiXinOrderUrl = a + "weixinOrder.jsp";
		c.weiXinPayClientNotifyUrl = a + "weixinNotify.jsp";
	}

	/** Pays productType through MainJava.showPaySDK and returns what the HaxeObject got. */
	String pay(String productType) throws Exception {
		// n is the callback count before paying, so the reply to this pay is at index n.
		final int n = obj.received().size();
		MainJava.showPaySDK(productType, obj, "payBack");
		waitFor(() -> obj.received().size() > n);
		assertEquals("payBack", obj.received().get(n).function);
		return (String) obj.received().get(n).args[0];
	}

	@Test
	public void a_chinaMobileMM_updateDialog() throws Exception {
		// This update reply asks for an update with memo "new version", which appears as a dialog.
		// The pay then fails, and an error code report follows its notify.
		init("46000", "{\"update\":\"y\",\"upversion\":2,\"upmemo\":\"new version\",\"url\":\"http://127.0.0.1/a.apk\"}");
		assertEquals("20001", sent("/androidads/updatestate.jsp").get("appid"));
		assertEquals("1032", Payment.getGameID());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("new version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("1|订购失败|Crystal_10_rmb_10|1", pay("Crystal_10_rmb_10"));
		notified("mmNotify.jsp", "-2", Payment.config.getMmPayAppKey());
		assertEquals("1030008", sent("/androidpay/payErrorCode.jsp").get("code"));
	}

	@Test
	public void b_chinaMobileCmcc() throws Exception {
		// chinamobile 2 in the update reply sends the notify to cmccNotify instead of mmNotify
		// under the same operator.
		init("46000", "{\"chinamobile\":2}");
		assertEquals("1|订购取消|Crystal_20_rmb_200|1", pay("Crystal_20_rmb_200"));
		notified("cmccNotify.jsp", "-1", Payment.config.getCmccPayAppKey());
	}

	@Test
	public void c_unicom() throws Exception {
		init("46001", null);
		assertEquals("1|订购取消|Crystal_60_rmb_600|2", pay("Crystal_60_rmb_600"));
		notified("woNotify.jsp", "-1", Payment.config.getUnicomWoPayAppKey());
	}

	@Test
	public void d_telecom() throws Exception {
		init("46003", null);
		assertEquals("1|订购取消|Gift_1_rmb_100|3", pay("Gift_1_rmb_100"));
		notified("ct189Notify.jsp", "-2", Payment.config.getCT189PayAppKey());
	}

	@Test
	public void e_unknownOperatorAlipay() throws Exception {
		// An operator not matched by the carrier cases falls to Alipay, whose failure is code 2.
		init("31026", null);
		assertEquals("2|支付失败|Gift_19_rmb_1900|0", pay("Gift_19_rmb_1900"));
		notified("alipayNotify.jsp", "-2", Payment.config.getAlipayPayAppKey());
	}

	@Test
	public void f_noSim360() throws Exception {
		init(null, null);
		// With no SIM the answer is a user cancel, and no notify is checked.
		assertEquals("1|用户取消支付|Crystal_126_rmb_1200|0", pay("Crystal_126_rmb_1200"));
	}

	@Test
	public void g_alipayAndWeiXin() throws Exception {
		init("46003", null);
		final List<String> got = new ArrayList<String>();
		// cb records each result as id|code|msg.
		PayCallback cb = (id, code, msg) -> got.add(id + "|" + code + "|" + msg);
		MainJava.showPaySDK4Alipay("Gift_1_rmb_100", 100, "", cb);
		waitFor(() -> got.size() == 1);
		notified("alipayNotify.jsp", "-2", Payment.config.getAlipayPayAppKey());
		// This comes between the two pays; h_noCodeThenInterval shows that a second pay less than
		// one second after the first is refused.
		Payment.instance.updatePayTimes(0);
		Payment.instance.payByWeiXin(7, 1900, "Gift_19_rmb_1900", "", cb);
		waitFor(() -> got.size() == 2);
		// Only the code and message are compared, because the id before the first '|' is not fixed
		// here.
		assertEquals("2|支付失败", got.get(1).substring(got.get(1).indexOf('|') + 1));
		assertEquals("Gift_19_rmb_1900", sent("/androidpay/weixinOrder.jsp").get("body"));
		notified("weixinNotify.jsp", "-2", Payment.config.getWeiXinPayAppKey());
	}

	@Test
	public void h_noCodeThenInterval() throws Exception {
		init("46003", null);
		// The unknown product fails before any channel is used, yet the next pay is refused with
		// code 3 for coming within one second.
		assertEquals("2|计费代码获取失败！|NoSuchProduct|3", pay("NoSuchProduct"));
		assertEquals("3|计费失败,时间间隔小于1秒！|Crystal_10_rmb_10|3", pay("Crystal_10_rmb_10"));
	}

	@Test
	public void i_otherChargeAlipay() throws Exception {
		init("46003", "{\"othercharge\":1}");
		assertEquals("2|支付失败|Gift_1_rmb_100|3", pay("Gift_1_rmb_100"));
		init("46003", "{\"othercharge\":2}"); // WeChat absent: Alipay
		assertEquals("2|支付失败|Crystal_10_rmb_10|3", pay("Crystal_10_rmb_10"));
		notified("alipayNotify.jsp", "-2", Payment.config.getAlipayPayAppKey());
		// Neither the WeChat order nor the telecom notify was requested since setUp.
		assertNull(find("/androidpay/weixinOrder.jsp"));
		assertNull(find("/androidpay/ct189Notify.jsp"));
	}

	@Test
	public void z_successThenRefusal() throws Exception {
		init("46003", null);
		// With PAID the Egame pay succeeds, and the notify then carries status 2.
		EgamePay.setAnswer(EgamePay.PAID);
		assertEquals("0|订购成功|Crystal_10_rmb_10|3", pay("Crystal_10_rmb_10"));
		notified("ct189Notify.jsp", "2", Payment.config.getCT189PayAppKey());
		// A pay right after a success returns 0 and only shows a toast, so obj gets no second
		// callback.
		assertEquals(0, MainJava.showPaySDK("Gift_1_rmb_100", obj, "payBack"));
		idle();
		assertEquals("亲，您的操作太频繁啦~~~", ShadowToast.getTextOfLatestToast());
		assertEquals(1, obj.received().size());
	}
}
