/*
 * Stand-in for the China Telecom (egame) billing SDK (cn.egame.terminal.paysdk.EgamePay), which
 * can't be had here: the calls CT189Payment makes. pay answers unpaid (payCancel, the user closed
 * the order) unless a test has set another answer with setAnswer.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

public class EgamePay {

	public static final int PAID = 0;
	public static final int FAILED = 1;
	public static final int CANCELLED = 2;

	private static int answer = CANCELLED;

	/** The answer the next payments get (a test's call). */
	public static void setAnswer(int answer) {
		EgamePay.answer = answer;
	}

	public static void init(Context context) {
	}

	public static void pay(Context context, Map<String, String> data, EgamePayListener listener) {
		if (answer == PAID) {
			listener.paySuccess(data);
		} else if (answer == FAILED) {
			listener.payFailed(data, -1);
		} else {
			listener.payCancel(data);
		}
	}
}
