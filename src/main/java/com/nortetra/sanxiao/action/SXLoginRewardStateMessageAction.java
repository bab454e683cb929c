/*
 * Routes SXLoginRewardStateMessage to a handler. One shared instance holds a static
 * SXLoginRewardStateDo, and doAction passes the message state to sxLoginRewardState, so
 * setDoAction must run before any message arrives.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXLoginRewardStateDo;
import com.nortetra.sanxiao.message.SXLoginRewardStateMessage;

public class SXLoginRewardStateMessageAction extends AbstractAction<SXLoginRewardStateMessage>{
	
	/**
	 * Static, so each setDoAction call replaces the one handler for all instances.
	 */
	private static SXLoginRewardStateDo doAction;
	
	private static SXLoginRewardStateMessageAction action = new SXLoginRewardStateMessageAction();

	public static SXLoginRewardStateMessageAction getInstance(){
		return action;
	}
	
	public void setDoAction(SXLoginRewardStateDo sDo){
		doAction = sDo;
	}
	
	@Override
	public void doAction(SXLoginRewardStateMessage message)
			throws NoInitDoActionException {
		doAction.sxLoginRewardState(message.getState());
	}

}
