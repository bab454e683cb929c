package com.nortetra.activity.doAction;

import java.util.List;

/**
 * 活动列表的回调
 */
public interface ActivityDao {

	/**
	 * @param activitys 服务器返回的活动（com.nortetra.activity.pojo.GameActivity）
	 */
	public void doAllActivitys(List activitys);

}
