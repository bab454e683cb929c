/*
 * Passes the message's getIsOk string to the SXSmitImpInfoMessageDo registered through
 * GameClient.doSmitImpInfoSx.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXSmitImpInfoMessageDo;
import com.nortetra.sanxiao.message.SXSmitImpInfoMessage;

public class SXSmitImpInfoMessageAction extends AbstractAction<SXSmitImpInfoMessage>{

	/**
	 * 回调是静态的，由 GameClient 注册。未注册时 doAction 抛出 NoInitDoActionException。
	 */
	private static SXSmitImpInfoMessageDo doAction;

	/**
	 * One shared instance serves every send. The static callback is read when the reply arrives,
	 * so the latest registration is the one called.
	 */
	private static SXSmitImpInfoMessageAction action = new SXSmitImpInfoMessageAction();

	public static SXSmitImpInfoMessageAction getInstance(){
		return action;
	}

	public void setDoAction(SXSmitImpInfoMessageDo sDo){
		doAction = sDo;
	}

	@Override
	public void doAction(SXSmitImpInfoMessage message) throws NoInitDoActionException {
		checkInit(doAction).smitImpInfoSx(message.getIsOk());
	}

}
