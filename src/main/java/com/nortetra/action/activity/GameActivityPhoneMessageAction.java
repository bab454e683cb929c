/*
 * Passes the backMsg of a phone-submission reply to the GameActivityPhoneDo registered through
 * GameClient.callBack_SubmitPhoneInfo.
 */
package com.nortetra.action.activity;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.doAction.activity.GameActivityPhoneDo;
import com.nortetra.message.activity.GameActivityPhoneMessage;

public class GameActivityPhoneMessageAction extends AbstractAction<GameActivityPhoneMessage>{

	/**
	 * 回调是静态的，由 GameClient 注册。未注册时 doAction 抛出 NoInitDoActionException。
	 */
	private static GameActivityPhoneDo doAction;

	/**
	 * One shared instance serves every send. Because the callback is static and read when a reply
	 * arrives, the latest registration handles all later replies.
	 */
	private static GameActivityPhoneMessageAction action = new GameActivityPhoneMessageAction();

	public static GameActivityPhoneMessageAction getInstance(){
		return action;
	}

	public void setDoAction(GameActivityPhoneDo sDo){
		doAction = sDo;
	}

	@Override
	public void doAction(GameActivityPhoneMessage message) throws NoInitDoActionException {
		checkInit(doAction).doSumitPhone(message.getBackMsg());
	}

}
