package com.nortetra.doAction.exchange;

import java.util.List;

/**
 * 兑换码兑换的回调
 */
public interface IExchangeDo {

	/**
	 * @param objcontent 服务器返回的提示信息
	 * @param ls 兑换到的礼物（com.nortetra.pojo.task.TaskGift），没有时为空
	 */
	public void doExchange(String objcontent, List ls);

}
