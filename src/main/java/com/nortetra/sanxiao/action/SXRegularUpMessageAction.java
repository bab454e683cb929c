/*
 * Passes the reply's code string to the SXRegularUpMessageDo registered through
 * GameClient.doRegularUpdateSx.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXRegularUpMessageDo;
import com.nortetra.sanxiao.message.SXRegularUpMessage;

public class SXRegularUpMessageAction extends AbstractAction<SXRegularUpMessage>{

	/**
	 * 回调是静态的，由 GameClient 注册。未注册时 doAction 抛出 NoInitDoActionException。
	 */
	private static SXRegularUpMessageDo doAction;

	/**
	 * One shared instance serves every send. The static callback is read when the reply arrives,
	 * so the latest registration is the one called.
	 */
	private static SXRegularUpMessageAction action = new SXRegularUpMessageAction();

	public static SXRegularUpMessageAction getInstance(){
		return action;
	}

	public void setDoAction(SXRegularUpMessageDo sDo){
		doAction = sDo;
	}

	@Override
	public void doAction(SXRegularUpMessage message) throws NoInitDoActionException {
		checkInit(doAction).regularUpdateSx(message.getCode());
	}

}
