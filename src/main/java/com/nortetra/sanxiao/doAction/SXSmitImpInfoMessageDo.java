/*
 * Receives a string result on GameClient's sender thread from SXSmitImpInfoMessageAction.
 */
package com.nortetra.sanxiao.doAction;

/**
 * 每局更新三消数据的回调
 */
public interface SXSmitImpInfoMessageDo {

	public void smitImpInfoSx(String isOk);

}
