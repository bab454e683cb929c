/*
 * Routes SXLoginRewardMessage to a handler. One shared instance holds a static SXLoginRewardDo,
 * and doAction hands the message state to sxLoginReward, so setDoAction must run first.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXLoginRewardDo;
import com.nortetra.sanxiao.message.SXLoginRewardMessage;

public class SXLoginRewardMessageAction extends AbstractAction<SXLoginRewardMessage>{
	
	/**
	 * Static, so each setDoAction call replaces the single handler for every instance.
	 */
	private static SXLoginRewardDo doAction;
	
	private static SXLoginRewardMessageAction action = new SXLoginRewardMessageAction();

	public static SXLoginRewardMessageAction getInstance(){
		return action;
	}
	
	public void setDoAction(SXLoginRewardDo sDo){
		doAction = sDo;
	}
	
	@Override
	public void doAction(SXLoginRewardMessage message) throws NoInitDoActionException {
		doAction.sxLoginReward(message.getState());
	}

}
