/*
 * Passes isok, issign and info from a sign-up reply to the SXSignUpDo registered through
 * GameClient.doSignUpSx.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXSignUpDo;
import com.nortetra.sanxiao.message.SXSignUpMessage;

public class SXSignUpMessageAction extends AbstractAction<SXSignUpMessage>{

	/**
	 * 回调是静态的，由 GameClient 注册。未注册时 doAction 抛出 NoInitDoActionException。
	 */
	private static SXSignUpDo doAction;

	/**
	 * One shared instance serves every send. The static callback is read at reply time, so the
	 * latest registration handles it.
	 */
	private static SXSignUpMessageAction action = new SXSignUpMessageAction();

	public static SXSignUpMessageAction getInstance(){
		return action;
	}

	public void setDoAction(SXSignUpDo sDo){
		doAction = sDo;
	}

	@Override
	public void doAction(SXSignUpMessage message) throws NoInitDoActionException {
		checkInit(doAction).doSignUpSx(message.getIsok(), message.getIssign(), message.getInfo());
	}

}
