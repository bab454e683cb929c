/*
 * Passes the parsed activity list to the ActivityDao registered through
 * GameClient.doAllActivityListNew.
 */
package com.nortetra.activity.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.activity.doAction.ActivityDao;
import com.nortetra.activity.message.ActivityListMessage;

public class ActivityListMessageAction extends AbstractAction<ActivityListMessage>{

	/**
	 * 回调是静态的，由 GameClient 注册。未注册时 doAction 抛出 NoInitDoActionException。
	 */
	private static ActivityDao doAction;

	private static ActivityListMessageAction action = new ActivityListMessageAction();

	public static ActivityListMessageAction getInstance(){
		return action;
	}

	public void setDoAction(ActivityDao sDo){
		doAction = sDo;
	}

	@Override
	public void doAction(ActivityListMessage message) throws NoInitDoActionException {
		// The callback receives the message's own list, not a copy. It runs on GameClient's sender
		// thread, and the latest registration wins.
		checkInit(doAction).doAllActivitys(message.getActivitys());
	}

}
