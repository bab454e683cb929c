/*
 * Holds the singleton that returns the game server URL: the game.server.url system property, or a
 * built-in default address.
 */
package com.nortetra;

/**
 * 系统设置
 */
public class SystemManager {

	private static SystemManager instance = new SystemManager();

	public static SystemManager getInstance() {
		return instance;
	}

	/**
	 * 游戏服务器的地址：系统属性 game.server.url，未设置时为正式服务器
	 */
	public String getServerIp() {
		return System.getProperty("game.server.url", "http://203.0.113.35:1286/GameServer/client/index.jsp");
	}
}
