/*
 * Gift read by encode as two big-endian ints, 8 bytes in all; id and num stay 0 until encode runs.
 */
package com.nortetra.pojo.task;

import com.nortetra.io.IoBuffer;

/**
 * 礼物：道具id和数量
 */
public class TaskGift {

	private int id;
	private int num;

	/**
	 * 回复中的格式：id(int) 数量(int)
	 */
	public void encode(IoBuffer data) {
		id = data.getInt();
		num = data.getInt();
	}

	public int getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	@Override
	public String toString() {
		return "TaskGift[id=" + id + ",num=" + num + "]";
	}
}
