/*
 * Keeps the trimmed text of the result and resultTip tags from a sign-in check response; a later
 * tag with the same name overwrites the earlier value.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import org.xml.sax.SAXException;

/**
 * 签到结果的解析
 */
public class CheckSiginAnalysis extends ErrorAnalysis
{

	/** 签到结果 */
	public String result;
	/** 签到结果提示 */
	public String resultTip;


	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException
	{
		super.parseElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("result"))
		{
			result = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("resultTip"))
		{
			resultTip = buf.toString().trim();
		}
	}
}
