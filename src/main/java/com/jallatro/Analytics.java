/*
 * Keeps the latest context and the instance in static fields. statistics only writes its three
 * arguments to the verbose log. onPause does nothing.
 */
package com.jallatro;

import android.content.Context;
import android.util.Log;

public class Analytics {

	public static Analytics instance;
	public static Context ctx = null;
	
	public Analytics(Context c){
		try{
			instance = Analytics.this;
			ctx = c;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void onResume(Context c) {
		ctx = c;
	}

	public void onPause(Context c) {
	}
	
	public static void statistics(String model,String Action,String event){
		Log.v("BaiDu", "@#$ statistics model="+model+",Action="+Action+",event="+event);
		Log.v("BaiDu", "@#$ statistics end");
	}
}
