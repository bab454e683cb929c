/*
 * Passes an exchange-code reply's message and gift list to the IExchangeDo registered through
 * GameClient.callBack_exchangeCode.
 */
package com.nortetra.action.exchange;

import com.nortetra.action.AbstractAction;
import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.doAction.exchange.IExchangeDo;
import com.nortetra.message.exchange.ExchangeMessage;

public class ExchangeMessageAction extends AbstractAction<ExchangeMessage>{

	/**
	 * 回调是静态的，由 GameClient 注册。未注册时 doAction 抛出 NoInitDoActionException。
	 */
	private static IExchangeDo doAction;

	/**
	 * One shared instance serves every send. The static callback is read when the reply arrives,
	 * so the latest registration is the one called.
	 */
	private static ExchangeMessageAction action = new ExchangeMessageAction();

	public static ExchangeMessageAction getInstance(){
		return action;
	}

	public void setDoAction(IExchangeDo sDo){
		doAction = sDo;
	}

	@Override
	public void doAction(ExchangeMessage message) throws NoInitDoActionException {
		checkInit(doAction).doExchange(message.getMsg(), message.getGiftList());
	}

}
