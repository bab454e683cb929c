package com.nortetra.sanxiao.doAction;

import com.nortetra.sanxiao.pojo.SXSignUpInfo;

/**
 * 签到的回调
 */
public interface SXSignUpDo {

	/**
	 * @param isok 1:成功 0:失败（如今天已签到）
	 * @param issign 签到方式
	 * @param info 签到信息
	 */
	public void doSignUpSx(int isok, int issign, SXSignUpInfo info);

}
