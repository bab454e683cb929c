/*
 * Sends mac and gameId and reads back one byte. GameClient.loginMac uses it with an inline action
 * that only logs isLogin.
 */
package com.nortetra.message.user;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 用手机 mac 登入
 */
public class LoginMacMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	private boolean isLogin;

	public LoginMacMessage(String mac, int gameId) {
		super(MessageConstant.LOGIN_MAC);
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
		// Any nonzero byte is true. An empty reply throws BufferUnderflowException, which goes to
		// the dropped callback.
		isLogin = data.getBoolean();
	}

	public boolean isLogin() {
		return isLogin;
	}
}
