/*
 * Sends mac, gameId and type as form fields, then reads isok, issign and the sign-up info.
 * SXSignUpMessageAction passes all three to the callback.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;
import com.nortetra.sanxiao.pojo.SXSignUpInfo;

import java.util.Map;

/**
 * 签到：type "0" 签到，"1" 判断签到方式，"2" 改变签到方式，"3" 签到信息
 */
public class SXSignUpMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	private String type;
	private int isok;
	private int issign;
	/**
	 * Created up front so getInfo never returns null, even before encode runs.
	 */
	private SXSignUpInfo info = new SXSignUpInfo();

	public SXSignUpMessage(String mac, int gameId, String type) {
		super(MessageConstant.SX_SIGN_UP);
		this.mac = mac;
		this.gameId = gameId;
		this.type = type;
	}

	@Override
	public void decode(Map<String, Object> data) {
		data.put("mac", mac);
		data.put("gameId", gameId);
		data.put("type", type);
	}

	@Override
	public void encode(IoBuffer data) {
		// isok(int) 签到方式(int) 然后是签到信息
		isok = data.getInt();
		issign = data.getInt();
		// Reads the rest of the reply after the 8 bytes taken by the two ints, so the order of
		// reads must not change.
		info.encode(data);
	}

	public int getIsok() {
		return isok;
	}

	public int getIssign() {
		return issign;
	}

	public SXSignUpInfo getInfo() {
		return info;
	}
}
