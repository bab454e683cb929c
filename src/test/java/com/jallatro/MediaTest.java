/*
 * Robolectric tests of the Haxe-facing helpers MyWebView, Pool, File and BaiDu, and of app
 * start-up. MyWebView's popup is reached through its public statics, and Pool's soundPool and
 * soundPoolMap through ReflectionHelpers. The Streams shadow gives each played sound its own
 * stream id, so the stop that Release issues can be matched to the stream Play started.
 */
package com.jallatro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.SoundPool;
import com.jallatro.pay.util.PubUtils;
import com.unicom.dcLoader.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.haxe.lime.HaxeObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Web view, sound, files and the app id: the Haxe side's calls on MyWebView, Pool, File, BaiDu. */
public class MediaTest extends GameCase {

	@Test
	public void webViewPopupLoadsThePageAndCloses() {
		// Webhttp is a public static, so pointing it at this run's server changes the URL that
		// load builds.
		MyWebView.Webhttp = server + "/GameServer/meirenyu/index.jsp";
		MyWebView.load("1", new HaxeObject());
		idle();
		assertTrue(MyWebView.mPop.isShowing());
		// The loaded URL is Webhttp plus imei, cid set to the app id, and vid set to load's first
		// argument.
		assertEquals(MyWebView.Webhttp + "?imei=" + PubUtils.getImei(act) + "&cid=" + PubUtils.getAppID(act) + "&vid=1",
				shadowOf(MyWebView.myWebView).getLastLoadedUrl());
		// The close button dismisses the popup once idle has run what it posted.
		MyWebView.view.findViewById(R.id.btn_close).performClick();
		idle();
		assertFalse(MyWebView.mPop.isShowing());
	}

	/** Robolectric's SoundPool answers stream 1 for every play: here streams are 100 + the sound, and stops are kept. */
	@Implements(SoundPool.class)
	public static class Streams extends ShadowSoundPool {
		/**
		 * It is static, so it collects stops from every use of this shadow; the one test that
		 * installs it expects a single entry.
		 */
		static List<Integer> stopped = new ArrayList<>();

		@Implementation
		protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
			// super keeps the playedSounds bookkeeping that the test reads, and only the returned
			// stream id changes.
			super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
			// For example, sound id 1 yields stream 101.
			return 100 + soundID;
		}

		@Implementation
		protected void stop(int streamID) {
			stopped.add(streamID);
		}
	}

	@Test
	@Config(shadows = Streams.class)
	public void assetSoundLoadsPlaysAndReleases() {
		Pool.LoadFromAssets("sound/ding.wav");
		Pool.Play("sound/ding.wav");
		SoundPool pool = ReflectionHelpers.getStaticField(Pool.class, "soundPool");
		List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		assertEquals(1, played.size());
		int sound = (Integer) ((Map<?, ?>) ReflectionHelpers.getStaticField(Pool.class, "soundPoolMap")).get("sound/ding.wav");
		// Release stops the stream Play started, which is 100 plus the id stored for the file in
		// soundPoolMap.
		Pool.Release("sound/ding.wav");
		assertEquals(Arrays.asList(100 + sound), Streams.stopped);
		// After Release, playing the same name plays nothing, so playedSounds stays at one.
		Pool.Play("sound/ding.wav");
		assertEquals(1, played.size());
	}

	@Test
	public void fileWrittenAddedReadDeletedAndAssetRead() {
		File f = File.Open("save.txt").Write("gold=1").Add(";star=2");
		assertEquals("gold=1;star=2", File.Get("save.txt", "UTF-8"));
		// Write replaces the earlier content, and a NUL character survives the UTF-8 round trip.
		f.Write("a\0b");
		assertEquals("a\0b", File.Get("save.txt", "UTF-8"));
		assertTrue(f.Delete());
		// Once the file is deleted, Get returns null rather than an empty string.
		assertNull(File.Get("save.txt", "UTF-8"));
		// xo.appid is read from the assets, and trim drops any whitespace around the id.
		assertEquals(PubUtils.getAppID(act), File.Get("xo.appid", "UTF-8").trim());
		assertEquals("file:///android_asset/xo.appid", File.ParseAssetsUri("xo.appid").toString());
	}

	@Test
	public void missingFilesAndSoundsAreSkipped() {
		assertNull(File.LoadFromAssets("none.txt"));
		assertNull(File.LoadFromStorage("none.txt"));
		assertNull(File.Get("none.txt", "UTF-8"));
		// Loading and playing a missing sound throws nothing and leaves no map entry.
		Pool.LoadFromAssets("none.wav");
		Pool.Play("none.wav");
		assertFalse(((Map<?, ?>) ReflectionHelpers.getStaticField(Pool.class, "soundPoolMap")).containsKey("none.wav"));
	}

	@Test
	public void appIdReadFromItsAsset() {
		assertEquals(PubUtils.getAppID(act), BaiDu.getApp().trim());
	}

	@Test
	public void appStartGivesAnalyticsTheAppWithOrWithoutSim() {
		Application app = RuntimeEnvironment.getApplication();
		// App start-up has already given both ctx fields the Application.
		assertSame(app, BaiDu.ctx);
		assertSame(app, Analytics.ctx);
		// Clearing these lets the two onCreate calls show what start-up sets: with no SIM
		// Utils.initContext stays null, and with operator 46001 ready both are set again.
		BaiDu.ctx = null;
		Utils.initContext = null;
		app.onCreate();
		assertNull(Utils.initContext);
		sim(app, "46001");
		app.onCreate();
		assertSame(app, BaiDu.ctx);
		assertSame(app, Utils.initContext);
	}
}
