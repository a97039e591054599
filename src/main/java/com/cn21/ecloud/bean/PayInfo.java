package com.cn21.ecloud.bean;

/**
 * The order a web page asks the client to place and pay.
 */
public class PayInfo {
	public long contractId;
	public long realPayMoney;
	public long payType;
	/** 1: a speed-up package; anything else: storage. */
	public long goodsType;
	public long payModeId;
	public String bankId;
	public String remarks;
}
