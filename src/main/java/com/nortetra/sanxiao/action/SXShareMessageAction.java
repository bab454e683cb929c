/*
 * Passes the share reply's isOk flag to the SXShareDo registered through GameClient.doShareSx.
 */
package com.nortetra.sanxiao.action;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.sanxiao.doAction.SXShareDo;
import com.nortetra.sanxiao.message.SXShareMessage;

public class SXShareMessageAction extends AbstractAction<SXShareMessage>{

	/**
	 * 回调是静态的，由 GameClient 注册。未注册时 doAction 抛出 NoInitDoActionException。
	 */
	private static SXShareDo doAction;

	/**
	 * One shared instance serves every send. The static callback is read at reply time, so the
	 * latest registration handles it.
	 */
	private static SXShareMessageAction action = new SXShareMessageAction();

	public static SXShareMessageAction getInstance(){
		return action;
	}

	public void setDoAction(SXShareDo sDo){
		doAction = sDo;
	}

	@Override
	public void doAction(SXShareMessage message) throws NoInitDoActionException {
		checkInit(doAction).doShareSx(message.isOk());
	}

}
