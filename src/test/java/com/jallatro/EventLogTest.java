/*
 * Tests the event log that MessageManager keeps in the event_log table of eventlog.db and posts to
 * the log server. Before each test, the three log URLs name this run's StandInServer and
 * MessageManager is initialised with this test's activity. rows() reads the stored rows back as
 * "type:content", and sent() runs an action and returns the params text of the first request that
 * action caused. The methods run in name order, so the login check sees the first Tools call.
 */
package com.jallatro;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.jallatro.client.MessageManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import standin.StandInServer;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventLogTest extends GameCase {
	/**
	 * This prefix is shared by all three log endpoints.
	 */
	static final String LOG = "/svc/rs/baseData/";

	/** The log server's addresses point at the stand-in; MessageManager keeps this test's activity. */
	@Before
	public void pointAtStandIn() {
		System.setProperty("log.server.url", server + LOG + "postMethod");
		System.setProperty("log.tg.url", server + LOG + "getGameList");
		System.setProperty("log.sendtg.url", server + LOG + "saveUserdownload");
		MessageManager.getInstance().init(act, 1032, "appid", "k");
	}

	List<String> rows() {
		// This opens the app's database file directly; flag 0 is read-write, and ORDER BY _id
		// keeps the rows in insertion order.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(act.getDatabasePath("eventlog.db").getPath(), null, 0);
		Cursor c = d.rawQuery("SELECT type, content FROM event_log ORDER BY _id", null);
		List<String> out = new ArrayList<>();
		while (c.moveToNext()) out.add(c.getString(0) + ":" + c.getString(1));
		d.close();
		return out;
	}

	/** The "params" text that the action's request to path carried. */
	static String sent(String path, Runnable action) throws Exception {
		// n is the count before the action, so the request at index n is the first one the action
		// caused.
		int n = StandInServer.requests(LOG + path).size();
		action.run();
		waitFor(() -> StandInServer.requests(LOG + path).size() > n);
		return StandInServer.requests(LOG + path).get(n).params.get("params");
	}

	/** Runs first (name order): Tools' first call sets MessageManager up and sends login_1. */
	@Test
	public void firstPostMsgLogsInThenAListedEventSendsTheBatch() throws Exception {
		// postMsg stores its arguments joined with ^, giving "3,1^win^1". This first send carries
		// login_1 and leaves the level row in the table.
		JSONObject login = new JSONObject(sent("postMethod", () -> Tools.postMsg("level", "3,1", "win", "1")));
		assertEquals("login_1", new JSONArray(login.getString("lg")).getJSONObject(0).getString("type"));
		assertEquals(Arrays.asList("level:3,1^win^1"), rows());
		// tuichu sends the batch: both the stored level row and the new row go out, and the table
		// is then empty. Its empty flag is stored as 0, giving "quit^^0".
		JSONObject p = new JSONObject(sent("postMethod", () -> Tools.postMsg("tuichu", "quit", "", "")));
		JSONArray lg = new JSONArray(p.getString("lg"));
		assertEquals(2, lg.length());
		assertEquals("level", lg.getJSONObject(0).getString("type"));
		assertEquals("quit^^0", lg.getJSONObject(1).getString("content"));
		assertEquals(1032, p.getInt("g"));
		assertEquals("20001", p.getString("c"));
		assertEquals(Arrays.asList(), rows());
	}

	@Test
	public void promotionListAndDownloadReportReachTheServer() throws Exception {
		MessageManager m = MessageManager.getInstance();
		// getTgGameListMsg sends the game id given to init as gameId.
		assertEquals(1032, new JSONObject(sent("getGameList", m::getTgGameListMsg)).getInt("gameId"));
		// The download report's params are split at '#': a JSON object comes first, with adid
		// taken from the first argument and dvflag "0" here, followed by the third argument.
		String[] p = sent("saveUserdownload", () -> m.sendTGMsg("7", "", "timeout", "http://a/b.apk")).split("#");
		assertEquals("timeout", p[1]);
		assertEquals("7", new JSONObject(p[0]).getString("adid"));
		assertEquals("0", new JSONObject(p[0]).getString("dvflag"));
	}

	@Test
	public void overloadsStoreActionParamAndFlag() {
		MessageManager m = MessageManager.getInstance();
		// Missing params become empty and a missing flag becomes "0". A blank flag " " also
		// becomes "0", while "1" is kept, and a fifth argument is appended after another ^.
		m.postMsg("a");
		m.postMsg("b", "x");
		m.postMsg("c", "x", "y");
		m.postMsg("d", "x", "y", " ");
		m.postMsg("e", "x", "y", "1", "err");
		assertEquals(Arrays.asList("a:^^0", "b:x^^0", "c:x^y^0", "d:x^y^0", "e:x^y^1^err"), rows());
	}
}
