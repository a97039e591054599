/*
 * Holds waitingTime, which stays -1 unless a value is filled in.
 */
package com.cn21.sdk.corp.netapi.bean;

public class HttpStatus601Message  {
	
	public long waitingTime = -1;
}
