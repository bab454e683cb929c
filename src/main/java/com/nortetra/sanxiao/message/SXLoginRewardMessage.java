/*
 * Requests the login reward with mac and gameId and reads back one int state.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 领取登录奖励
 */
public class SXLoginRewardMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	private int state;//0:领取成功 1:失败（已领取过）

	public SXLoginRewardMessage(String mac, int gameId) {
		super(MessageConstant.SANXIAO_LOGINREWARD_MSG);
		this.mac = mac;
		this.gameId = gameId;
	}

	@Override
	public void decode(Map<String, Object> data) {
		data.put("mac", mac);
		data.put("gameId", gameId);
	}

	@Override
	public void encode(IoBuffer data) {
		// Reads a 4-byte big-endian int; a reply shorter than 4 bytes throws
		// BufferUnderflowException.
		state = data.getInt();
	}

	public int getState() {
		return state;
	}
}
