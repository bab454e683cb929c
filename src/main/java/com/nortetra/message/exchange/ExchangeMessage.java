/*
 * Sends a redemption code and reads the result: mac, gameId, channelId and code are set and then
 * copied into the outgoing map by decode. encode parses the reply into state, msg and, only when
 * state is 1, a list of gifts. The integer constants name result codes for state, though encode
 * itself tests only the literal 1.
 */
package com.nortetra.message.exchange;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.pojo.task.TaskGift;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 兑换码 message
 * 
 *
 */
public class ExchangeMessage extends AbstractMessage {
	/**
	 * 兑换码不存在
	 */
	public static final int NOEXIST = 1;
	/**
	 * 已经兑换
	 */
	public static final int ALREADY = 2;
	/**
	 * 游戏id无效
	 */
	public static final int INVALIDGAMEID = 3;
	/**
	 * 渠道id无效
	 */
	public static final int INVALIDCHANNELID = 4;
	/**
	 * 兑换码过期
	 */
	public static final int OUTTIME = 5;
	/**
	 * 兑换码未定义
	 */
	public static final int UNDEFINE = 6;

	private String mac;

	private int gameId;
	private String gameVersion;
	private int channelId;
	private String code;
	private byte state;
	private String msg;
	/**
	 * The list is created once and encode appends to it, so running encode twice on one instance
	 * collects gifts from both replies.
	 */
	private List<TaskGift> giftList = new ArrayList<TaskGift>();

	public ExchangeMessage() {
		super(MessageConstant.GAME_EXCHANGE_CODE_MSG);
	}

	@Override
	public void decode(Map<String, Object> data) {
		data.put("mac", mac);
		data.put("gameId", gameId);
		data.put("channelId", channelId);
		data.put("code", code);
	}

	@Override
	public void encode(IoBuffer data) {
		state = data.getByte();
		msg = data.getString();
		if (state == 1) {
			// The gift count is one byte. Each TaskGift then reads its own fields from the same
			// buffer, so these reads must follow the reply layout exactly or every later value
			// shifts.
			int len = data.getByte();
			for (int i = 0; i < len; i++) {
				TaskGift gift = new TaskGift();
				gift.encode(data);
				giftList.add(gift);
			}
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<TaskGift> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<TaskGift> giftList) {
		this.giftList = giftList;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

}
