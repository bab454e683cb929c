/*
 * Asks whether the login reward can be claimed, sending mac and gameId and reading one int state.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 登录奖励状态
 */
public class SXLoginRewardStateMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	private int state;//0:可以领取 1:已经领取过

	public SXLoginRewardStateMessage(String mac, int gameId) {
		super(MessageConstant.SANXIAO_LOGINREWARDSTATE_MSG);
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
