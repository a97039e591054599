/*
 * Serializable holder for the single status value of a bind request.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

/**
 * 多点绑定返回信息
 *
 */
public class DeviceBindResult implements Serializable {
	
	public long bindStatus;//绑定状态 1 是绑定成功
}
