/*
 * Stand-in for the Lime engine's activity (org.haxe.lime.GameActivity). The real one comes with
 * the engine that hosts this code and is not rebuilt here: this keeps only what the project's
 * Java side calls (the running instance, its context and assets, a UI handler) and builds the
 * game's 360 SDK helper when the activity is created, as the game does.
 */
package org.haxe.lime;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;

import com.brivira.farm.farmherohx.qihu.SdkUserBaseActivity;

public class GameActivity extends Activity {

	private static GameActivity activity;

	public Handler mHandler;

	public SdkUserBaseActivity sdkUserBaseActivity;

	public static GameActivity getInstance() {
		return activity;
	}

	public static Context getContext() {
		return activity;
	}

	public static AssetManager getAssetManager() {
		return activity.getAssets();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mHandler = new Handler();
		sdkUserBaseActivity = new SdkUserBaseActivity(this);
	}
}
