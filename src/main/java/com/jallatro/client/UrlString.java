/*
 * These are the default service endpoints that MessageManager.init uses when the matching system
 * properties are unset, plus the '^'-separated list of event types to flag.
 */
package com.jallatro.client;

/**
 * 服务地址与事件配置
 * 
 */
public class UrlString {

	
	public static final String url="http://log.server.example:8080/svc/rs/baseData/postMethod";
	public static final String tgurl="http://log.server.example:8080/svc/rs/baseData/getGameList";
	public static final String sendtgurl="http://log.server.example:8080/svc/rs/baseData/saveUserdownload";
	public static final String event="login_1^tuichu";

	
}
