/*
 * Robolectric tests of Tools' device and UI helpers. They cover memory figures, text wrapping, the
 * SIM and network checks, toasts, the loading popup, the share screen and the exit flow.
 * Per-process memory comes from the ProcessMemory shadow. The exit test sets QihooSdk's static
 * quit choice and restores it in a finally block.
 */
package com.jallatro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Debug;
import android.widget.PopupWindow;
import com.qihoo.gamecenter.sdk.QihooSdk;
import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ToolsTest extends GameCase {

	/** Robolectric's ActivityManager has no per-process figures: this one has 2048 kB of Dalvik pages. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo m = new Debug.MemoryInfo();
			// GetUsedMemory reports this figure, and the test expects 2048 back.
			m.dalvikPrivateDirty = 2048;
			return new Debug.MemoryInfo[] { m };
		}
	}

	@Test
	@Config(shadows = ProcessMemory.class)
	public void memoryFiguresComeFromActivityManager() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 300 << 20 = 314572800 bytes, which is 300 MB and still fits in an int.
		mi.availMem = 300L << 20;
		shadowOf(Tools.getManager()).setMemoryInfo(mi);
		assertEquals(300 << 20, Tools.GetFreeMemory());
		assertEquals(2048, Tools.GetUsedMemory());
		Tools.displayBriefMemory();
		// The log shows free memory in MB: 314572800 >> 20 = 300.
		assertTrue(ShadowLog.getLogsForTag("CPUMemory").get(0).msg.contains("系统剩余内存:300M"));
		// 3 << 30 = 3221225472 bytes, which is above Integer.MAX_VALUE (2147483647), so
		// GetFreeMemory caps at MAX_VALUE instead of wrapping.
		mi.availMem = 3L << 30;
		shadowOf(Tools.getManager()).setMemoryInfo(mi);
		assertEquals(Integer.MAX_VALUE, Tools.GetFreeMemory());
	}

	@Test
	public void smallToolsAnswerAsTheCodeSays() {
		// A \r follows every 4 characters, and the short final piece "ij" gets one too; empty text
		// stays empty.
		assertEquals("abcd\refgh\rij\r", Tools.insertNewLineCode("abcdefghij", 4));
		assertEquals("", Tools.insertNewLineCode("", 4));
		sim(act, "46003");
		assertEquals(3, Tools.getIMSI());
		assertTrue(Tools.IsHaveInternet());
		// With no active network, IsHaveInternet answers false.
		shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(Tools.IsHaveInternet());
		Tools.showTextToast("hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingPopupAnimatesTwelveFramesThenCloses() {
		Tools.addLoadingView();
		PopupWindow pop = Tools.mPop;
		assertTrue(pop.isShowing());
		// The loading view's background has 12 frames and starts running only after the UI thread
		// is idled.
		AnimationDrawable fish = (AnimationDrawable) Tools.view.findViewById(R.id.adssdk_loading_dingjingyu).getBackground();
		assertEquals(12, fish.getNumberOfFrames());
		idle();
		assertTrue(fish.isRunning());
		// closeLoadingView both dismisses the popup and sets mPop to null.
		Tools.closeLoadingView();
		assertFalse(pop.isShowing());
		assertNull(Tools.mPop);
		// closed by the back key first, then by the game: the next one still shows
		Tools.addLoadingView();
		Tools.mPop.dismiss();
		Tools.closeLoadingView();
		Tools.addLoadingView();
		assertTrue(Tools.mPop.isShowing());
	}

	@Test
	public void screenShotGivesShareReward() {
		HaxeObject obj = new HaxeObject();
		Tools.showScreenShot(obj);
		// Closing the share view calls getShareReward on the object passed to showScreenShot.
		Tools.closeShareView();
		assertEquals("getShareReward([1, 2, 3], [3, 2, 1])", obj.received().get(0).toString());
		Tools.shareButtonClick();
		// The started intent wraps the send intent in EXTRA_INTENT, and its stream is the saved
		// screenshot file.
		Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("file:///sdcard/img/global/openflgetpixels2.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void exitGameAsksThe360QuitScreen() {
		// With the default quit choice, the activity keeps running.
		Tools.exitGame();
		assertFalse(act.isFinishing());
		QihooSdk.setQuitChoice(QihooSdk.QUIT_EXIT);
		try {
			Tools.exitGame();
		} finally {
			// Restoring QUIT_STAY in finally keeps the static choice from reaching other tests
			// even when exitGame throws.
			QihooSdk.setQuitChoice(QihooSdk.QUIT_STAY);
		}
		assertTrue(act.isFinishing());
	}
}
