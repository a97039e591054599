/*
 * Server reply that adds detail, payload and kind to the base code and message.
 */
package com.cn21.push.bean;

public class PushMessage extends BaseResult {
	public MessageDetail detail;

	public String payload;

	public int kind;

}
