/*
 * Thrown by checkInit; GameClient.send only logs it and calls no callback.
 */
package com.nortetra.exception;

/**
 * 收到回复时还没有注册处理它的回调
 */
public class NoInitDoActionException extends Exception {

	public NoInitDoActionException() {
		super("doAction 未注册");
	}
}
