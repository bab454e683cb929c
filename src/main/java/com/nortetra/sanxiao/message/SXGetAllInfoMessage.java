/*
 * Requests the player's data with mac and gameId and reads gold, pebbel, physical, prop and stars
 * from the reply. SXGetAllInfoMessageAction then passes the whole message to the callback, which
 * reads these getters.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 获取玩家所有的三消数据
 */
public class SXGetAllInfoMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	/**
	 * All five result fields stay 0 or null until encode runs.
	 */
	private int gold;//金币
	private int pebbel;
	private int physical;//体力
	private String prop;//道具
	private String stars;

	public SXGetAllInfoMessage(String mac, int gameId) {
		super(MessageConstant.SX_ALLINFO);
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
		// 按字段顺序：三个 int，两个 string
		gold = data.getInt();
		// The three ints take 12 bytes, then each string takes a 4-byte length plus its bytes.
		// With an empty prop and stars "ab", the reply is 12+4+4+2 = 22 bytes.
		pebbel = data.getInt();
		physical = data.getInt();
		prop = data.getString();
		stars = data.getString();
	}

	public int getGold() {
		return gold;
	}

	public int getPebbel() {
		return pebbel;
	}

	public int getPhysical() {
		return physical;
	}

	public String getProp() {
		return prop;
	}

	public String getStars() {
		return stars;
	}

	@Override
	public String toString() {
		return "SXGetAllInfoMessage[gold=" + gold + ",pebbel=" + pebbel + ",physical=" + physical + ",prop=" + prop + ",stars=" + stars + "]";
	}
}
