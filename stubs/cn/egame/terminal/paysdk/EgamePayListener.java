/*
 * Stand-in for the China Telecom (egame) billing SDK's listener, which can't be had here: the
 * callbacks CT189PayListener implements.
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void payCancel(Map map);

	void payFailed(Map map, int errorCode);

	void paySuccess(Map map);
}
