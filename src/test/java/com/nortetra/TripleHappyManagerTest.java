/*
 * Robolectric tests of TripleHappyManager's calls against StandInServer. The server starts once
 * for the class on a free port, and its game URL goes into game.server.url. Before each test the
 * Wi-Fi MAC is faked, a GameActivity is started and the manager is fetched. Replies are
 * asynchronous: await drains the main looper until the HaxeObject holds n calls and returns the
 * n-th as text. The last tests stop the server or point GameClient elsewhere, and they restore
 * both in finally blocks.
 */
package com.nortetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.nortetra.activity.message.ActivityListMessage;
import com.nortetra.io.IoBuffer;
import com.sun.net.httpserver.HttpServer;

import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TripleHappyManagerTest {

	private static final String MAC = "0a:1b:2c:3d:4e:5f";
	/**
	 * The port is kept so that signWithServerStopped can restart on the same port and the URL
	 * stays valid.
	 */
	private static int port;
	private static String url;

	@BeforeClass
	public static void startServer() throws IOException {
		port = StandInServer.start(0);
		url = StandInServer.address() + "/GameServer/client/index.jsp";
		System.setProperty("game.server.url", url);
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	@Before
	public void setUp() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// login sends this MAC, as loginByMac checks.
		shadowOf(info).setMacAddress(MAC);
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
		Robolectric.buildActivity(GameActivity.class).setup();
		TripleHappyManager.getInstance();
	}

	/** Waits for the n-th call the object receives (running the UI thread meanwhile) and returns it as text. */
	private static String await(HaxeObject obj, int n) throws InterruptedException {
		// After 10 s assertTrue fails the test instead of letting it wait forever.
		long end = System.currentTimeMillis() + 10000;
		while (obj.received().size() < n) {
			assertTrue("no reply", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// n counts from 1.
		return obj.received().get(n - 1).toString();
	}

	@Test
	public void exchangeCode() throws Exception {
		HaxeObject obj = new HaxeObject();
		TripleHappyManager.exchangeCode("SANXIAO2015", obj);
		assertEquals("addDuiHuanContent([1001, 1002], [5, 1], 兑换成功)", await(obj, 1));
		// A second exchange of the same code still calls addDuiHuanContent, with empty gift
		// arrays.
		TripleHappyManager.exchangeCode("SANXIAO2015", obj);
		// "already": the server's message with no gifts still reaches Haxe
		assertEquals("addDuiHuanContent([], [], 已经兑换过了)", await(obj, 2));
	}

	private static HaxeObject signInfo() {
		HaxeObject obj = new HaxeObject();
		TripleHappyManager.signInfo(obj);
		return obj;
	}

	@Test
	public void activityList() throws Exception {
		HaxeObject obj = new HaxeObject();
		TripleHappyManager.getAllActivitysNew(obj);
		// All four activities share this start-end text, and each ends with ';', so the four are
		// joined back to back.
		String time = "2015-01-01 13:30:00-2015-01-31 13:30:00;";
		assertEquals("setPromotionMessages([1, 2, 3, 4], [1, 2, 3, 9],  ; ;双倍金币; ;, 1001;1002|5:10|2||, [3, 0, 0, 0], "
				+ time + time + time + time + ")", await(obj, 1));
	}

	@Test
	public void allInfoAfterUpdates() throws Exception {
		// The values sent here come back in getAllMessage: 250 first, then 3, 1 and the two
		// arrays.
		TripleHappyManager.regularUpdateSx(3, 1, new int[] { 7, 8 }, 250);
		TripleHappyManager.smitImpInfoSx(new int[] { 4, 5, 6 });
		HaxeObject obj = new HaxeObject();
		TripleHappyManager.getAllInfoSx(obj);
		assertEquals("getAllMessage(250, 3, 1, [7, 8], [4, 5, 6])", await(obj, 1));
	}

	@Test
	public void share() throws Exception {
		HaxeObject before = new HaxeObject();
		TripleHappyManager.isShareSx(before);
		assertEquals("reSetShareTime(false)", await(before, 1));
		TripleHappyManager.shareSx();
		// the share's own reply goes to the object the last isShareSx stored
		assertEquals("reSetShareTime(true)", await(before, 2));
		HaxeObject after = new HaxeObject();
		TripleHappyManager.isShareSx(after);
		assertEquals("reSetShareTime(true)", await(after, 1));
	}

	@Test
	public void signThenSignInfo() throws Exception {
		HaxeObject obj = new HaxeObject();
		TripleHappyManager.sign(obj);
		assertEquals("setSignMsg(true, true, 0, 7, 6, 0)", await(obj, 1));
		obj = new HaxeObject();
		TripleHappyManager.sign(obj);
		// A second sign gives false in the second field, with the other fields unchanged.
		assertEquals("setSignMsg(true, false, 0, 7, 6, 0)", await(obj, 1));
		obj = new HaxeObject();
		TripleHappyManager.prepareSign(obj);
		// prepareSign raises the third field from 0 to 1, and signInfo then reports the same
		// state.
		assertEquals("setSignMsg(true, true, 1, 7, 6, 0)", await(obj, 1));
		assertEquals("setSignMsg(true, true, 1, 7, 6, 0)", await(signInfo(), 1));
	}

	@Test
	public void loginReward() throws Exception {
		HaxeObject obj = new HaxeObject();
		TripleHappyManager.loginRewardState(obj);
		assertEquals("addVipReward(0)", await(obj, 1));
		// Both replies go to the same obj, so the state after loginReward is the second call, and
		// it has moved from 0 to 1.
		TripleHappyManager.loginReward();
		TripleHappyManager.loginRewardState(obj);
		assertEquals("addVipReward(1)", await(obj, 2));
	}

	@Test
	public void submitPhone() throws Exception {
		HaxeObject obj = new HaxeObject();
		TripleHappyManager.submitPhoneInfo("13800138000", obj);
		assertEquals("addSubmitPhoneInfo(手机号13800138000已提交)", await(obj, 1));
	}

	@Test
	public void loginByMac() throws Exception {
		// login has no HaxeObject to await, so the test polls the recorded requests for one with
		// id 2 and checks its mac.
		TripleHappyManager.getInstance().login();
		long end = System.currentTimeMillis() + 10000;
		for (;;) {
			for (StandInServer.Request r : StandInServer.requests("/GameServer/")) {
				if ("2".equals(r.params.get("id"))) {
					assertEquals(MAC, r.params.get("mac"));
					return;
				}
			}
			assertTrue("no login", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void signWithServerStopped() throws Exception {
		// With the server down, signInfo reports connectToServerError, and finally restarts on the
		// saved port so later tests keep the same URL.
		StandInServer.stop();
		try {
			assertEquals("connectToServerError()", await(signInfo(), 1));
		} finally {
			StandInServer.start(port);
		}
	}

	@Test
	public void replyLayout() {
		// The reply is built by hand: a leading byte 1, then id 300 and type 3 as ints, start and
		// end as millisecond longs, g1 as a UTF-8 string with a length prefix, and g2 with length
		// 0.
		byte[] g1 = "双倍".getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(50).put((byte) 1).putInt(300).putInt(3).putLong(-1L).putLong(1L << 40)
				.putInt(g1.length).put(g1).putInt(0);
		ActivityListMessage m = new ActivityListMessage(MAC, 1032);
		// copyOf trims the 50-byte buffer to its position, so only the written bytes are read.
		m.encode(new IoBuffer(Arrays.copyOf(b.array(), b.position())));
		com.nortetra.activity.pojo.GameActivity a = m.getActivitys().get(0);
		// The dates -1 and 1 << 40 ms come back exactly, and the zero-length g2 reads as "".
		assertEquals(Arrays.asList(300, 3, -1L, 1L << 40, "双倍", ""),
				Arrays.asList(a.getId(), a.getTypeId(), a.getStartDate().getTime(), a.getEndDate().getTime(), a.getG1(), a.getG2()));
	}

	@Test
	public void failedRepliesReachTheErrorCallbacks() throws Exception {
		// A JDK HttpServer on a free port gives two bad replies: /missing has no context, and
		// /short sends a one-byte body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/short", e -> { // a reply one byte long
			e.sendResponseHeaders(200, 1);
			e.getResponseBody().write(1);
			e.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		HaxeObject errors = new HaxeObject();
		GameClient client = GameClient.getInstance();
		try {
			// Both callbacks write into errors so that their order can be awaited.
			client.doNetWorkError(id -> errors.call1("error", id));
			client.callBack_Dropped(() -> errors.call1("dropped", null));
			client.init(base + "/missing", GameActivity.getContext(), 1032);
			TripleHappyManager.exchangeCode("SANXIAO2015", new HaxeObject());
			// The request to /missing reaches the network-error callback with the id 62.
			assertEquals("error(62)", await(errors, 1));
			client.init(base + "/short", GameActivity.getContext(), 1032);
			HaxeObject info = new HaxeObject();
			TripleHappyManager.getAllInfoSx(info);
			// The one-byte reply triggers the dropped callback, and getAllInfoSx's own object
			// receives nothing.
			assertEquals("dropped(null)", await(errors, 2));
			assertTrue(info.received().isEmpty());
		} finally {
			// GameClient goes back to the class URL, and initAction reruns, so later tests reach
			// the usual server.
			client.init(url, GameActivity.getContext(), 1032);
			TripleHappyManager.getInstance().initAction();
			server.stop(0);
		}
	}
}
