/*
 * Payment outcome: order status and the order serial id.
 */
package com.cn21.ecloud.analysis.bean;

public class UserPayResult {
	/**
	 * 购买结果
	 */
	public long orderStatus;
	/**
	 * 订单流水ID
	 */
	public long saleProdOrderId;
}
