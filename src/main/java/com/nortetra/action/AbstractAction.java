/*
 * Base for reply handlers. GameClient.send calls doAction on its sender thread after encode, and
 * subclasses use checkInit to get their registered callback.
 */
package com.nortetra.action;

import com.nortetra.exception.NoInitDoActionException;
import com.nortetra.message.AbstractMessage;

/**
 * 处理服务器回复的 action：把读好的消息交给注册的回调
 */
public abstract class AbstractAction<T extends AbstractMessage> {

	public abstract void doAction(T message) throws NoInitDoActionException;

	/**
	 * 返回注册的回调，未注册时抛出 NoInitDoActionException
	 */
	protected static <D> D checkInit(D doAction) throws NoInitDoActionException {
		if (doAction == null) {
			throw new NoInitDoActionException();
		}
		return doAction;
	}
}
