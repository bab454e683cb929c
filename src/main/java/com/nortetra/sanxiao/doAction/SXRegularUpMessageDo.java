/*
 * Receives the code string from an SXRegularUpMessage reply on GameClient's sender thread.
 */
package com.nortetra.sanxiao.doAction;

/**
 * 定时更新三消数据的回调
 */
public interface SXRegularUpMessageDo {

	public void regularUpdateSx(String code);

}
