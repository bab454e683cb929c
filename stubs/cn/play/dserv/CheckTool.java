/*
 * Stand-in for the China Telecom game service SDK's CheckTool, which can't be had here: only the
 * init call that CT189Payment makes.
 */
package cn.play.dserv;

import android.content.Context;

public class CheckTool {

	public static void init(Context context) {
	}
}
