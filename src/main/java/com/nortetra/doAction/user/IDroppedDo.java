/*
 * Called on GameClient's sender thread when a reply is shorter than encode reads.
 */
package com.nortetra.doAction.user;

/**
 * 掉线的回调：服务器的回复中途断开，没有读完
 */
public interface IDroppedDo {

	public void doDropped();

}
