package com.jallatro.pay.alipay;

/**
 * Plain order record; fields start as null or zero.
 */
public final class OrderInfo {
	private String productName; // 订单名
	private String orderId; // 订单ID
	private String payCode; // 计费代码
	private int quantity; // 数量
}
