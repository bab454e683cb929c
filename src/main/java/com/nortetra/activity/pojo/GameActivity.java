/*
 * One activity read from a reply by encode; its fields stay at zero or null until encode runs. The
 * getters expose the values as read.
 */
package com.nortetra.activity.pojo;

import com.nortetra.io.IoBuffer;

import java.util.Date;

/**
 * 游戏活动
 */
public class GameActivity {

	private int id;
	private int typeId;//活动类型
	private Date startDate;
	private Date endDate;
	private String g1;//活动内容，按类型解释
	private String g2;

	/**
	 * 回复中的格式：id(int) 类型(int) 开始、结束时间(long 毫秒) g1 g2(string)
	 */
	public void encode(IoBuffer data) {
		// Reads in a fixed order: 24 bytes of numbers, then two length-prefixed strings. A short
		// reply throws BufferUnderflowException partway, leaving the later fields unset.
		id = data.getInt();
		typeId = data.getInt();
		// Both longs are read as epoch milliseconds for java.util.Date.
		startDate = new Date(data.getLong());
		endDate = new Date(data.getLong());
		g1 = data.getString();
		g2 = data.getString();
	}

	public int getId() {
		return id;
	}

	public int getTypeId() {
		return typeId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getG1() {
		return g1;
	}

	public String getG2() {
		return g2;
	}

	@Override
	public String toString() {
		return "GameActivity[id=" + id + ",typeId=" + typeId + ",g1=" + g1 + ",g2=" + g2 + "]";
	}
}
