package com.nortetra.sanxiao.doAction;

/**
 * Callback for the pay switch; any value other than 0 or 1 is not described.
 */
public interface SXPayOnOffDo {
	
	/**
	 * 
	 * @param onOff 0 关   1开
	 */
	public void SXPayOnOff(int onOff);

}
