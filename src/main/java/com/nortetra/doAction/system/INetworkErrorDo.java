package com.nortetra.doAction.system;

/**
 * 连接服务器失败的回调
 */
public interface INetworkErrorDo {

	/**
	 * @param msgId 发送失败的消息id
	 */
	public void doNetworkError(int msgId);

}
