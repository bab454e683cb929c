/*
 * Robolectric tests, on the GameCase activity, of the MainJava entry points other than paying.
 * Before each test, the update and game server properties name this run's StandInServer and
 * GameClient is initialised with game 1032. A ready SIM with operator 46001 is set, and then
 * Tools.initMainJava runs with the UI thread drained. The tests drive a HaxeObject and compare the
 * calls it received as text, and they also check the browser intents started, MobileAgent's
 * recorded calls, and the version and product values.
 */
package com.brivira.jarsdk.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import com.brivira.jarsdk.MainJava;
import com.chinaMobile.MobileAgent;
import com.jallatro.GameCase;
import com.jallatro.Tools;
import com.jallatro.pay.util.PubUtils;
import com.nortetra.GameClient;
import java.util.Arrays;
import org.haxe.lime.HaxeObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** MainJava's calls beside pay: redeem dialog, more games, analytics, phone and product values. */
public class MainJavaToolsTest extends GameCase {
	/**
	 * The game server path; the redeem test counts the requests made to it.
	 */
	static final String GAME = "/GameServer/client/index.jsp";
	/**
	 * It receives MainJava's callbacks, and JUnit builds a new one for each test because each test
	 * gets a new instance.
	 */
	HaxeObject obj = new HaxeObject();

	@Before
	public void buildMainJava() {
		System.setProperty("update.server", server.substring(7));
		System.setProperty("game.server.url", server + GAME);
		GameClient.getInstance().init(server + GAME, act, 1032); // TripleHappyManager keeps the first client's address
		// The SIM is set before initMainJava runs, and idle then runs anything it posted to the
		// main looper before the test body starts.
		sim(act, "46001");
		Tools.initMainJava();
		idle();
	}

	@Test
	public void redeemDialogSendsTheCodeAndRefusesAnEmptyOne() throws Exception {
		// obj is handed over before the dialog opens; the server's later reply and resultDuiHuan's
		// call both land on this obj.
		MainJava.getShowDuiHuanMa(obj);
		MainJava.ShowDuiHuan(obj);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("", input.getText().toString());
		// The request count taken before the empty click shows that refusing an empty code sent
		// nothing.
		int sent = StandInServer.requests(GAME).size();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
		// The dialog stays open after the refusal so that a code can still be typed.
		assertTrue(dialog.isShowing());
		assertEquals(sent, StandInServer.requests(GAME).size());
		input.setText("SANXIAO2015");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		waitFor(() -> !obj.received().isEmpty());
		assertEquals("addDuiHuanContent([1001, 1002], [5, 1], 兑换成功)", obj.received().get(0).toString());
		// resultDuiHuan calls the named function on the same obj, here with the argument 0|2,
		// which becomes its second received call.
		MainJava.resultDuiHuan("duihuanResult");
		assertEquals("duihuanResult(0|2)", obj.received().get(1).toString());
	}

	@Test
	public void moreGamesAndWebUrlOpenTheBrowser() {
		MainJava.showMore(obj);
		idle();
		// Each getNextStartedActivity call takes the next started intent, so the two checks read
		// showMore's intent and then getWebUrl's.
		assertEquals("http://www.play.cn/", shadowOf(act).getNextStartedActivity().getDataString());
		Tools.getWebUrl();
		assertEquals("http://wapgame.189.cn", shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void analyticsCallsReachMobileAgent() {
		// MobileAgent.calls is static, so it is cleared to drop calls that setup or earlier tests
		// left there.
		MobileAgent.calls.clear();
		MainJava.onResume(act);
		MainJava.onPause(act);
		MainJava.setEvent("levelUp", "level", 3);
		idle();
		// Exactly three entries are expected, in call order; setEvent records only "onEvent" and
		// the event name, not its key or value.
		assertEquals(Arrays.asList("onResume", "onPause", "onEvent levelUp"), MobileAgent.calls);
	}

	@Test
	public void phoneAndProductValues() {
		MainJava.getPhoneType(obj, "setPhoneType");
		assertEquals("setPhoneType(2)", obj.received().get(0).toString());
		assertEquals(1, MainJava.getVserionCode());
		assertEquals("1.0", MainJava.getVserionName());
		assertEquals(PubUtils.getAppID(act), MainJava.getAppid(act));
		assertEquals("超值礼包", MainJava.getProductName("Gift_1_rmb_100"));
		assertEquals(1900, MainJava.getProductRMB("Gift_19_rmb_1900"));
		// Unknown product ids give an empty name and a price of 0 rather than failing.
		assertEquals("", MainJava.getProductName("none"));
		assertEquals(0, MainJava.getProductRMB("none"));
	}
}
