/*
 * Runs once on the looper thread after Payment.getInstance. It records the SIM type and readiness,
 * sets up the channels for that type, and then prepares Alipay and WeiXin unless the config closes
 * them.
 */
package com.jallatro.pay;

import com.jallatro.pay.alipay.AlipayPayment;
import com.jallatro.pay.util.PubUtils;

final class PaymentInitTask implements Runnable {
	private Payment payment;
	
	PaymentInitTask(Payment payment) {
		this.payment = payment;
	}
	
	@Override
	public final void run() {
		payment.imsiType = PubUtils.getIMSI(payment.activity);
		payment.simCardReady = PubUtils.simCardReady(payment.activity);
		System.out.println("XOPaymentinit instance imsi :"+payment.imsiType+",simcardReady"+payment.simCardReady+",cmcc="+Payment.closeCmcc);

		// 1: 移动, 2: 联通, 3: 电信
		if(payment.imsiType == 1){
			payment.initCmcc();
			payment.initMM();
		}else if(payment.imsiType == 2 && !Payment.closeUnicomWo){
			payment.initUnionComWO();
		}else if(payment.imsiType == 3 && !Payment.closeCT189){
			payment.initCt189();
		}else {
			if(!Payment.closeAlipay) {
				payment.channel = new AlipayPayment(payment.activity, Payment.instance);
			}
		}
		
		if(!Payment.closeAlipay) {
			payment.initAlipay();
		}
		if (!Payment.closeWeiXin) {
			payment.initWeiXin();
		}
	}
	
}
