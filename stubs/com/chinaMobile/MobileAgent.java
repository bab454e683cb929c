/*
 * Stand-in for China Mobile's analytics SDK (com.chinaMobile.MobileAgent), which MainJava calls on
 * resume, pause and for game events. The SDK can't be had: this one keeps and prints each call, so a
 * run or a test can read that it arrived.
 */
package com.chinaMobile;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobileAgent {

	/** The calls received so far, e.g. "onResume", "onEvent levelUp". */
	public static final List<String> calls = new ArrayList<String>();

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onEvent(Context context, String eventId) {
		record("onEvent " + eventId);
	}

	private static synchronized void record(String call) {
		calls.add(call);
		System.out.println("MobileAgent <- " + call);
	}
}
