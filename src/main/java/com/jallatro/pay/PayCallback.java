package com.jallatro.pay;

/**
 * 计费结果回调
 */
public interface PayCallback {

	/**
	 * @param requestCode 付费请求号
	 * @param code 0 成功, 1 取消, 2 失败, 3 付费间隔过短
	 * @param msg 结果说明
	 */
	void payResult(int requestCode, int code, String msg);
}
