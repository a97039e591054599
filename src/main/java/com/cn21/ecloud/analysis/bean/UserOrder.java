package com.cn21.ecloud.analysis.bean;

/**
 * Holds one order as returned for a user.
 */
public class UserOrder {
	/**
	 * 支付渠道
	 */
	public String payChannel;
	/**
	 * 订购生效时间
	 */
	public String beginTime;
	/**
	 * 订购结束时间
	 */
	public String endTime;
	/**
	 * 订购时间
	 */
	public String createTime;
	/**
	 * 实际支付金额
	 */
	public long realPayMoney;
	/**
	 * 支付地址
	 */
	public String payUrl;
	/**
	 * 订购产品ID
	 */
	public String saleProdId;
	/**
	 * 订购产品订单ID
	 */
	public long saleProdOrderId;
	/**
	 * 订单状态
	 */
	public long orderStatus;
}
