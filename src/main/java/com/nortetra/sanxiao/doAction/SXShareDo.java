package com.nortetra.sanxiao.doAction;

/**
 * 分享的回调
 */
public interface SXShareDo {

	/**
	 * @param isok 留存：是否记录成功；登陆检测：是否分享过
	 */
	public void doShareSx(boolean isok);

}
