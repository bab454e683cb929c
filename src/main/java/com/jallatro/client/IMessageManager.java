/*
 * Declares event logging with one to five strings (type, action, parameter, success flag, error
 * message), plus requests for the promotion game list and for reporting a promoted game's
 * download.
 */
package com.jallatro.client;

/**
 * 日志消息管理接口
 * 
 */
public interface IMessageManager {

	/**
	 * 记录事件（动作、参数为空）
	 */
	void postMsg(String eventType);

	void postMsg(String eventType, String eventAction);

	void postMsg(String eventType, String eventAction, String event_param);

	void postMsg(String eventType, String eventAction, String event_param, String success_flag);

	void postMsg(String eventType, String eventAction, String event_param, String success_flag, String errorMsg);

	/**
	 * 请求推广游戏列表
	 */
	void getTgGameListMsg();

	/**
	 * 上报推广游戏的下载情况
	 */
	void sendTGMsg(String advId, String down_flag, String errMsg, String url);
}
