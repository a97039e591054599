package com.cn21.ecloud.analysis.bean;

/**
 * Holds the wait time reported with an HTTP status 601 reply.
 */
public class HttpStatus601Message {
	 public long waitingTime = -1;//-1 :初始值
}
