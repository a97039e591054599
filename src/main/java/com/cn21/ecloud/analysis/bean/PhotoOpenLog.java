package com.cn21.ecloud.analysis.bean;

/**
 * Holds an open time string and a numeric open status.
 */
public class PhotoOpenLog {
	/**
	 * “open”表示家庭云已开启 ，“close”表示未开启
	 */
	public String openTime;
	/**
	 * 0：关闭；1：开启
	 */
	public long openStatus;
}
