/*
 * Carries one round's elimination counts for a device and game: decode copies mac, gameId and the
 * killNum array (as Arrays.toString text) into the parameter map, and encode reads the one-string
 * reply into isOk.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Arrays;
import java.util.Map;

/**
 * 每局更新三消数据（消除数）
 */
public class SXSmitImpInfoMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	private int[] killNum;
	private String isOk;

	public SXSmitImpInfoMessage(String mac, int gameId, int[] killNum) {
		super(MessageConstant.SX_STARS);
		this.mac = mac;
		this.gameId = gameId;
		this.killNum = killNum;
	}

	@Override
	public void decode(Map<String, Object> data) {
		data.put("mac", mac);
		data.put("gameId", gameId);
		// 数组按 "[1, 2]" 的格式发送
		data.put("killNum", Arrays.toString(killNum));
	}

	@Override
	public void encode(IoBuffer data) {
		isOk = data.getString();
	}

	/**
	 * Null until encode has read a reply.
	 */
	public String getIsOk() {
		return isOk;
	}
}
