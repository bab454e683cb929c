/*
 * Passes the whole SXGetAllInfoMessage to the SXGetAllInfoMessageDo registered through
 * GameClient.doGetAllInfoSx.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXGetAllInfoMessageDo;
import com.nortetra.sanxiao.message.SXGetAllInfoMessage;

public class SXGetAllInfoMessageAction extends AbstractAction<SXGetAllInfoMessage>{

	/**
	 * 回调是静态的，由 GameClient 注册。未注册时 doAction 抛出 NoInitDoActionException。
	 */
	private static SXGetAllInfoMessageDo doAction;

	/**
	 * One shared instance serves every send. The static callback is read when the reply arrives,
	 * so the latest registration handles it.
	 */
	private static SXGetAllInfoMessageAction action = new SXGetAllInfoMessageAction();

	public static SXGetAllInfoMessageAction getInstance(){
		return action;
	}

	public void setDoAction(SXGetAllInfoMessageDo sDo){
		doAction = sDo;
	}

	@Override
	public void doAction(SXGetAllInfoMessage message) throws NoInitDoActionException {
		checkInit(doAction).getAllInfoSx(message);
	}

}
