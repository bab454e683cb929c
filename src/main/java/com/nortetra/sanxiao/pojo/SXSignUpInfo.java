/*
 * Holds one reply's sign-in state. encode reads a boolean and then four ints into the fields, and
 * the getters and toString expose them. Until encode runs, every field keeps its default of false
 * or 0.
 */
package com.nortetra.sanxiao.pojo;

import com.nortetra.io.IoBuffer;

/**
 * 签到信息
 */
public class SXSignUpInfo {

	private boolean todayIsSign;//今天是否已签到
	private int totalNum;//已签到天数
	private int totalNoSigNum;//漏签天数
	private int prepareSigNum;//本轮还可以签到的天数
	private int noSigNum;//最近一次签到后漏签的天数

	/**
	 * 回复中的格式：今天是否已签到(boolean) 后面四个数(int)按字段顺序
	 */
	public void encode(IoBuffer data) {
		// These reads follow the reply layout given above, so reordering them would put values
		// into the wrong fields.
		todayIsSign = data.getBoolean();
		totalNum = data.getInt();
		totalNoSigNum = data.getInt();
		prepareSigNum = data.getInt();
		noSigNum = data.getInt();
	}

	public boolean todayIsSign() {
		return todayIsSign;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getTotalNoSigNum() {
		return totalNoSigNum;
	}

	public int getPrepareSigNum() {
		return prepareSigNum;
	}

	public int getNoSigNum() {
		return noSigNum;
	}

	@Override
	public String toString() {
		return "SXSignUpInfo[todayIsSign=" + todayIsSign + ",totalNum=" + totalNum + ",totalNoSigNum=" + totalNoSigNum
				+ ",prepareSigNum=" + prepareSigNum + ",noSigNum=" + noSigNum + "]";
	}
}
