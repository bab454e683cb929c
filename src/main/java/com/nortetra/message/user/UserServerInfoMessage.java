/*
 * Exchanges per-user game data with the server. decode always puts userId and gameId, and adds
 * each of the four info strings under a short key (ui, pi, ci, ei) only when it is non-null.
 * encode reads a flag and, only when it is true, reads the four strings in reply order into the
 * same fields.
 */
package com.nortetra.message.user;

import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.Map;

/**
 * 在游戏中获取服务器保存的数据对象
 * 
 *
 */
public class UserServerInfoMessage extends AbstractMessage{

	private int userId ;//用户id
	private int gameId;//游戏id
	private String userInfo;//用户信息（json转字符串）
	private String propsInfo;//道具信息（json转字符串）
	private String checkpointInfo;//通关数
	private String expandInfo;//扩展信息（json转字符串）
	
	/**
	 * Holds the flag read by encode. When it is false, the info fields keep whatever they held
	 * before, which may be values set for the outgoing request.
	 */
	private boolean isGetInfo = false; //true:需要获取服务器数据，false:不需要获取服务器数据

	public UserServerInfoMessage() {
		super(MessageConstant.USER_SERVER_DATA_MSG);
	}

	@Override
	public void decode(Map<String, Object> data) {
		data.put("userId", userId);
		data.put("gameId", gameId);
		if (userInfo != null) {
			data.put("ui", userInfo);
		}
		if (propsInfo != null) {
			data.put("pi", propsInfo);
		}
		if (expandInfo != null) {
			data.put("ei", expandInfo);
		}
		
		if(checkpointInfo!=null){
			data.put("ci", checkpointInfo);
		}
	}

	@Override
	public void encode(IoBuffer data) {
		isGetInfo = data.getBoolean();// 是否获取成功
		if(isGetInfo){
			userInfo = data.getString();
			propsInfo = data.getString();
			// The reply carries checkpointInfo third, before expandInfo, so these four reads must
			// keep this order to stay aligned with the buffer.
			checkpointInfo = data.getString();
			expandInfo = data.getString();
		}
	}

	/**
	 * 设置字段值
	 * */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	/**
	 * 获取字段值
	 * */

	public String getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public String getPropsInfo() {
		return propsInfo;
	}

	public void setPropsInfo(String propsInfo) {
		this.propsInfo = propsInfo;
	}

	public String getExpandInfo() {
		return expandInfo;
	}

	public void setExpandInfo(String expandInfo) {
		this.expandInfo = expandInfo;
	}

	public boolean isGetInfo() {
		return isGetInfo;
	}

	public void setGetInfo(boolean isGetInfo) {
		this.isGetInfo = isGetInfo;
	}

	public String getCheckpointInfo() {
		return checkpointInfo;
	}

	public void setCheckpointInfo(String checkpointInfo) {
		this.checkpointInfo = checkpointInfo;
	}
	
	
	
}
