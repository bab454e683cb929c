/*
 * Sends mac, gameId and type as form fields and reads one boolean byte for SXShareMessageAction.
 */
package com.nortetra.sanxiao.message;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 分享：type "0" 留存分享，"1" 登陆时检测是否分享过
 */
public class SXShareMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	private String type;
	private boolean isOk;

	public SXShareMessage(String mac, int gameId, String type) {
		super(MessageConstant.SX_IS_SHARE);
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
		// Any nonzero byte means true; an empty reply throws BufferUnderflowException.
		isOk = data.getBoolean();
	}

	public boolean isOk() {
		return isOk;
	}
}
