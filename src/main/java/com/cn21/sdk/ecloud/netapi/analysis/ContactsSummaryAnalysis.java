/*
 * Reads a contacts summary response, storing the trimmed text of lastUpdatedDate and count as
 * strings in one ContactsSummary.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.ContactsSummary;

import org.xml.sax.SAXException;

/**
 * 通讯录摘要信息解析
 */
public class ContactsSummaryAnalysis extends ErrorAnalysis
{
	
	/**
	 * Created together with the parser, so it is non-null even when neither tag appears.
	 */
	public ContactsSummary _contactsSummary = new ContactsSummary();
	
	
	@Override
	public void parseElement(String uri, String localName, String qName) 
		throws SAXException 
	{
		super.parseElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("lastUpdatedDate"))
		{
			_contactsSummary.lastUpdatedDate = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("count"))
		{
			_contactsSummary.count = buf.toString().trim();
		}
	}

}
