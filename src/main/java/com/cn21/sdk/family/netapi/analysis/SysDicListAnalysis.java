/*
 * Collects dictionary entries. sysDicList creates the result list once, each sysDicInfo appends a
 * new SysDicInfo, and dicCode and dicName fill the entry appended last.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.SysDicInfo;
import com.cn21.sdk.family.netapi.bean.SysDicList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SysDicListAnalysis extends ErrorAnalysis {

	public SysDicList mSysDicList;
	private SysDicInfo mSysDicInfo;
	
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		
		if (localName.equalsIgnoreCase("dicCode")) {
			mSysDicInfo.dicCode = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("dicName")) {
			mSysDicInfo.dicName = buf.toString().trim();
		}
			
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		if (localName.equalsIgnoreCase("sysDicList")) {
			// An existing list is reused, so repeated sysDicList elements gather into one result.
			if (mSysDicList == null) {
				mSysDicList = new SysDicList();
			}
		}else if (localName.equalsIgnoreCase("sysDicInfo")) {
			mSysDicInfo = new SysDicInfo();
			// sysDicList must have opened first, or mSysDicList is null here.
			mSysDicList.sysDicList.add(mSysDicInfo);
		}
	}
}
