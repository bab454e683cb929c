/*
 * Sends mac, gameId, the two kill counts, the goldId array and goldNum, then reads one string code
 * for SXRegularUpMessageAction.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Arrays;
import java.util.Map;

/**
 * 定时更新三消数据（金币）
 */
public class SXRegularUpMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	private int fiveKillFrequency;
	private int tenKillFrequency;
	private int[] goldId;
	private int goldNum;
	private String code;

	public SXRegularUpMessage(String mac, int gameId, int fiveKillFrequency, int tenKillFrequency, int[] goldId, int goldNum) {
		super(MessageConstant.SX_GOLD);
		this.mac = mac;
		this.gameId = gameId;
		this.fiveKillFrequency = fiveKillFrequency;
		this.tenKillFrequency = tenKillFrequency;
		this.goldId = goldId;
		this.goldNum = goldNum;
	}

	@Override
	public void decode(Map<String, Object> data) {
		data.put("mac", mac);
		data.put("gameId", gameId);
		data.put("fiveKillFrequency", fiveKillFrequency);
		data.put("tenKillFrequency", tenKillFrequency);
		// 数组按 "[1, 2]" 的格式发送
		data.put("goldId", Arrays.toString(goldId));
		data.put("goldNum", goldNum);
	}

	@Override
	public void encode(IoBuffer data) {
		// The reply is a single length-prefixed UTF-8 string.
		code = data.getString();
	}

	public String getCode() {
		return code;
	}
}
