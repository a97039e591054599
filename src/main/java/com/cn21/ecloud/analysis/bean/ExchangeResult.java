/*
 * Result of an exchange: card serial, login name, space value, and start and end of the
 * authorization.
 */
package com.cn21.ecloud.analysis.bean;

public class ExchangeResult {
	public String cardSerial;
	public String loginName;
	public long spaceValue;
	public String authStart;
	public String authEnd;
}
