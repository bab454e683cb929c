package com.jallatro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import java.util.concurrent.Callable;
import org.haxe.lime.GameActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** The running game activity, the stand-in server, and waiting for the UI thread. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	protected GameActivity act;
	protected String server;

	@Before
	public void startGame() throws Exception {
		// Port 0 lets the system pick a free port, so the address is read only after start.
		StandInServer.start(0);
		server = StandInServer.address();
		// setup() takes the activity through create, start and resume.
		act = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	public static void idle() {
		// Posted UI work runs only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI thread until done says so; fails after 10 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Checks done before each pass and sleeps 20 ms between polls, so background threads can
		// make progress.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			idle();
		}
	}

	/** A ready SIM of that operator ("" none) for the context. */
	public static void sim(Context c, String op) {
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(op);
		// An empty operator means no SIM; any other value means a ready SIM.
		shadowOf(tm).setSimState(op.isEmpty() ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
	}
}
