package com.cn21.ecloud.bean;

/**
 * Event with the new status of the cloud album and the one before it (-1 when unknown).
 */
public class GeneralEventBean {
	public int status;
	public long preStatus = -1;
}
