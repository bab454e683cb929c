/*
 * Receives the state int forwarded by SXLoginRewardStateMessageAction.
 */
package com.nortetra.sanxiao.doAction;

public interface SXLoginRewardStateDo {

	public void sxLoginRewardState(int state);
	
}
