package com.nortetra.sanxiao.doAction;

/**
 * Called by SXLoginRewardMessageAction with the state of each decoded message.
 */
public interface SXLoginRewardDo {
	
	/**
	 * 
	 * @param state 0:没有奖励 1：有奖励
	 */
	public void sxLoginReward(int state);

}
