/*
 * Reads the numeric status element of an XML response into status, after the superclass has
 * handled the same element.
 */
package com.cn21.sdk.gateway.netapi.analysis;

/**
 * 业务账号状态解析
*/
public class BusiAccountStatusAnalysis extends ErrorAnalysis {
	
	/** 状态 */
	public long status;
	
	@Override
	public void parseElement(String uri, String localName, String qName) {
		super.parseElement(uri, localName, qName);
		
		if (localName.equalsIgnoreCase("status")) {
			status = Long.valueOf(buf.toString().trim());
		}
	}
}
