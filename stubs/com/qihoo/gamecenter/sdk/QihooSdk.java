/*
 * Stand-in for the 360 game SDK's pay and quit screens, which can't be had here (the names are this
 * project's own: no caller names the SDK's). pay answers unpaid: the player cancelled. quit answers
 * with the player's choice, to stay in the game unless a test has chosen another with
 * setQuitChoice.
 */
package com.qihoo.gamecenter.sdk;

import android.app.Activity;

public class QihooSdk {

	/** The screen's answer: a result code and its text. */
	public interface Callback {
		void onFinished(int code, String msg);
	}

	public static final int PAY_OK = 0;
	public static final int PAY_CANCEL = -1;
	public static final int QUIT_STAY = 0;
	public static final int QUIT_EXIT = 1;

	private static int quitChoice = QUIT_STAY;

	/** The player's choice on the next quit screens (a test's call). */
	public static void setQuitChoice(int choice) {
		quitChoice = choice;
	}

	/** The pay screen for amount (fen) of a product, for a 360 user (null: not logged in). */
	public static void pay(Activity activity, boolean landscape, String userId, int amount, String productName,
			String productId, Callback callback) {
		callback.onFinished(PAY_CANCEL, "用户取消支付");
	}

	/** The quit screen. */
	public static void quit(Activity activity, boolean landscape, Callback callback) {
		callback.onFinished(quitChoice, quitChoice == QUIT_EXIT ? "退出游戏" : "继续游戏");
	}
}
