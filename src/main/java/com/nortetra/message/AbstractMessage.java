/*
 * Defines both sides of a request. GameClient.post sends the id and decode's map entries as form
 * fields, then send feeds the reply to encode before the action reads the getters.
 */
package com.nortetra.message;

import com.nortetra.io.IoBuffer;

import java.util.Map;

/**
 * 与游戏服务器交换的消息：decode 填入请求的参数，encode 从回复中读取结果
 */
public abstract class AbstractMessage {

	/**
	 * 消息id（见 MessageConstant）
	 */
	private final int id;

	public AbstractMessage(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * 把请求的参数放入 data
	 */
	public abstract void decode(Map<String, Object> data);

	/**
	 * 从服务器的回复中读取结果
	 */
	public abstract void encode(IoBuffer data);
}
