/*
 * Receives the parsed SXGetAllInfoMessage, whose getters hold the reply, on GameClient's sender
 * thread.
 */
package com.nortetra.sanxiao.doAction;

import com.nortetra.sanxiao.message.SXGetAllInfoMessage;

/**
 * 获取所有三消数据的回调
 */
public interface SXGetAllInfoMessageDo {

	public void getAllInfoSx(SXGetAllInfoMessage message);

}
