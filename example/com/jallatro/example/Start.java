package com.jallatro.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brivira.jarsdk.MainJava;
import com.jallatro.Tools;
import com.jallatro.pay.Payment;
import com.nortetra.TripleHappyManager;

import org.haxe.lime.GameActivity;
import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The program's start: the stand-in server on this machine, then the host's part under Robolectric:
 * the engine's activity, Tools.initMainJava() as the game calls it at start, a few of the Haxe
 * calls, and what each HaxeObject received.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The port comes from -Dstandin.port, or 1286 when unset. update.server uses the value
		// start returns.
		int port = StandInServer.start(Integer.getInteger("standin.port", 1286));
		String server = StandInServer.address();
		System.setProperty("game.server.url", server + "/GameServer/client/index.jsp");
		// update.server is host:port with no scheme, unlike the two URLs built from address().
		System.setProperty("update.server", "127.0.0.1:" + port);
		System.setProperty("pay.errorReport.url", server + "/androidpay/payErrorCode.jsp");
		System.out.println("stand-in server on " + server);

		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// 46000 makes PubUtils.getIMSI return 1, and the ready state makes simCardReady true.
		shadowOf(tm).setSimOperator("46000"); // China Mobile
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);

		Tools.initMainJava();
		// There is no object to watch here, so this just runs posted UI work for one second.
		waitFor(null);
		System.out.println("pay config: " + Payment.config.getGameName() + ", app id " + Payment.getAppid());

		TripleHappyManager.regularUpdateSx(3, 1, new int[] { 7, 8 }, 250);
		HaxeObject info = new HaxeObject();
		TripleHappyManager.getAllInfoSx(info);
		waitFor(info);
		HaxeObject redeem = new HaxeObject();
		TripleHappyManager.exchangeCode("SANXIAO2015", redeem);
		waitFor(redeem);
		HaxeObject pay = new HaxeObject();
		MainJava.showPaySDK("Crystal_10_rmb_10", pay, "payResult");
		waitFor(pay);

		for (HaxeObject obj : new HaxeObject[] { info, redeem, pay }) {
			System.out.println("Haxe received: " + obj.received());
		}
		for (StandInServer.Request r : StandInServer.requests("/")) {
			System.out.println("stand-in server got: " + r);
		}
		StandInServer.stop();
	}

	/** Runs the UI thread until obj got a call (null: a second), 10 s at most. */
	private static void waitFor(HaxeObject obj) throws InterruptedException {
		long end = System.currentTimeMillis() + (obj == null ? 1000 : 10000);
		// Without an object the loop never ends early and always takes the full second.
		while ((obj == null || obj.received().isEmpty()) && System.currentTimeMillis() < end) {
			// Robolectric's main looper runs posted work, such as results sent back with
			// runOnUiThread, only when idled.
			shadowOf(Looper.getMainLooper()).idle();
			// The pause lets background threads finish and post to the UI thread.
			Thread.sleep(20);
		}
	}
}
