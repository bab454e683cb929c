/*
 * Requests the activity list with mac and gameId and parses the reply into GameActivity objects.
 * ActivityListMessageAction then passes these to the registered ActivityDao.
 */
package com.nortetra.activity.message;

import com.nortetra.activity.pojo.GameActivity;
import com.nortetra.common.MessageConstant;
import com.nortetra.io.IoBuffer;
import com.nortetra.message.AbstractMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 活动列表
 */
public class ActivityListMessage extends AbstractMessage {

	private String mac;
	private int gameId;
	/**
	 * Starts empty, so getActivitys never returns null; encode appends to it.
	 */
	private List<GameActivity> activitys = new ArrayList<GameActivity>();

	public ActivityListMessage(String mac, int gameId) {
		super(MessageConstant.ACTIVITY_LIST);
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
		// 活动个数(byte)，然后是每个活动
		int len = data.getByte();
		// The count is a signed byte, so up to 127 activities can be read, and a count of 0 leaves
		// the list empty. One activity with g1 "ab" and an empty g2 takes 4+4+8+8+4+2+4 = 34
		// bytes, giving a 35-byte reply.
		for (int i = 0; i < len; i++) {
			GameActivity activity = new GameActivity();
			activity.encode(data);
			activitys.add(activity);
		}
	}

	public List<GameActivity> getActivitys() {
		return activitys;
	}
}
