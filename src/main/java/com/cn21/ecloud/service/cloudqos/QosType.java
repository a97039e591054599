/*
 * Privilege states that CloudQosManager resolves from VIP and trial status.
 */
package com.cn21.ecloud.service.cloudqos;

public enum QosType {
	/**
	 * VIP权益服务
	 */
	QOS_VIP_EFFTCT,
	/**
	 * 智能选务
	 */
	QOS_GUIDE_TO_VIP,
	/**
	 * 试用VIP权益
	 */
	QOS_TRIAL_VIP;
}
