/*
 * Receives the server's reply text after a phone submission, on GameClient's sender thread.
 */
package com.nortetra.doAction.activity;

/**
 * 提交手机号的回调
 */
public interface GameActivityPhoneDo {

	public void doSumitPhone(String backMsg);

}
