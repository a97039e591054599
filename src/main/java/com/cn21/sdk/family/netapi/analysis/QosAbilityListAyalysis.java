/*
 * Builds a QosAbilityList from a SAX parse of an XML reply. When qosListResponse opens,
 * startElement creates the list. It then creates a fresh QosInfo for each qosInfo element and
 * appends it at once. parseElement copies the trimmed text held in the inherited buf into the
 * QosInfo opened last, matching element names without regard to case. Child elements therefore
 * have to come after their own qosInfo start, or their values land in the previous entry.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.QosAbilityList;
import com.cn21.sdk.family.netapi.bean.QosInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QosAbilityListAyalysis extends ErrorAnalysis{
	/**
	 * The entry that parseElement writes into. It is replaced at each qosInfo start and is null
	 * until the first one.
	 */
	private QosInfo mQosInfo;
	public QosAbilityList mQosAbilityList;
	
	
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		if (localName.equalsIgnoreCase("prodName")) {
			mQosInfo.prodName = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("prodCode")) {
			mQosInfo.prodCode = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("totalMinutes")) {
			// Each numeric field goes through Long.valueOf, so empty or non-numeric text throws
			// NumberFormatException and ends the parse.
			mQosInfo.totalMinutes = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("usedMinutes")) {
			mQosInfo.usedMinutes = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("restMinutes")) {
			mQosInfo.restMinutes = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("upRate")) {
			mQosInfo.upRate = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("upQosRate")) {			
			mQosInfo.upQosRate = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("downRate")) {			
			mQosInfo.downRate = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("downQosRate")) {			
			mQosInfo.downQosRate = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("isSpeedup")) {			
			mQosInfo.isSpeedup = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("qosSn")) {			
			mQosInfo.qosSn = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("remainingTime")) {			
			mQosInfo.remainingTime = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("prodType")) {			
			mQosInfo.prodType = Long.valueOf(buf.toString().trim());
		}
			
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);		
		if (localName.equalsIgnoreCase("qosListResponse")) {
			// An existing list is kept, so a repeated qosListResponse, or a list set before
			// parsing, collects entries into the same object.
			if (mQosAbilityList == null) {
				mQosAbilityList = new QosAbilityList();
			}
		}else if (localName.equalsIgnoreCase("qosInfo")) {
			mQosInfo = new QosInfo();
			// The entry is added before its fields are parsed, and later writes through mQosInfo
			// show up in the list. A qosListResponse must have opened first, or mQosAbilityList is
			// null here.
			mQosAbilityList.qosAbilityList.add(mQosInfo);
		}
	}
}
