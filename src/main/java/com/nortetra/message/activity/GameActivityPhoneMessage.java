/*
 * Builds a phone verification-code request: the setters fill the fields, decode copies them into
 * the outgoing map, and encode reads one reply string into backMsg, which stays null until encode
 * runs.
 */
package com.nortetra.message.activity;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 游戏领取手机验证码
 * 
 *
 */
public class GameActivityPhoneMessage extends AbstractMessage{

	private String backMsg;

	/**
	 * These strings start empty, so decode puts "" rather than null for any setter that was never
	 * called.
	 */
	private String mac = "";// 手机mac
	private int gameId;//游戏id
	private String phone = "";
	private String channel = "";

	public GameActivityPhoneMessage() {
		super(MessageConstant.SUMIT_PHONE);
	}

	@Override
	public void decode(Map<String, Object> data) {
		data.put("mac", mac);
		data.put("gameId", gameId);
		data.put("channelId", channel);
		data.put("phone", phone);
	}

	@Override
	public void encode(IoBuffer data) {
		backMsg = data.getString();
	}
	
	/**
	 * 设置字段值
	 * */
	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	/**
	 * 获取字段值
	 * */
	public String getBackMsg() {
		return backMsg;
	}
}
