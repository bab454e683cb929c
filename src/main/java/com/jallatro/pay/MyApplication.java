/*
 * On start, initialises AppInitializer, loads native library megjb, and initialises the Utils SDK
 * only when PubUtils.getIMSI is nonzero.
 */
package com.jallatro.pay;

import android.app.Application;

import com.unicom.dcLoader.Utils;
import com.jallatro.pay.util.PubUtils;

public class MyApplication extends Application {

	@Override
	public void onCreate() {

		super.onCreate();

		AppInitializer.getInstance().init(getApplicationContext());
		System.loadLibrary("megjb");
		if (PubUtils.getIMSI(this) != 0)
			Utils.getInstances().initSDK(this,
					new PayResultListener(this));
	}
}
