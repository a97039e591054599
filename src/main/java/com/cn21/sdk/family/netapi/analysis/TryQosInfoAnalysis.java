/*
 * Parses a trial speed-up reply into a TryQosInfo that holds one QosInfo. A TryQosInfo start
 * creates the holder once, and a qosInfo start creates a QosInfo and attaches it. parseElement
 * writes saleProdOrderId to the holder and every other known field to the attached QosInfo. Each
 * comparison calls equalsIgnoreCase on the literal, so these checks never dereference localName.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.QosInfo;
import com.cn21.sdk.family.netapi.bean.TryQosInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TryQosInfoAnalysis extends ErrorAnalysis{

	public TryQosInfo tryQosInfo;
	/**
	 * The QosInfo being filled, replaced at each qosInfo start.
	 */
	private QosInfo tmpQosInfo;
	
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		
		if ("saleProdOrderId".equalsIgnoreCase(localName)) {
			// saleProdOrderId lives on the holder, so it can sit outside qosInfo, but TryQosInfo
			// must already be open.
			tryQosInfo.saleProdOrderId = Long.valueOf(buf.toString().trim());
		}else if ("prodName".equalsIgnoreCase(localName)) {
			tmpQosInfo.prodName = buf.toString().trim();
		}else if ("prodCode".equalsIgnoreCase(localName)) {
			tmpQosInfo.prodCode = buf.toString().trim();
		}else if ("totalMinutes".equalsIgnoreCase(localName)) {
			tmpQosInfo.totalMinutes = Long.valueOf(buf.toString().trim());
		}else if ("usedMinutes".equalsIgnoreCase(localName)) {
			tmpQosInfo.usedMinutes = Long.valueOf(buf.toString().trim());
		}else if ("restMinutes".equalsIgnoreCase(localName)) {
			tmpQosInfo.restMinutes = Long.valueOf(buf.toString().trim());
		}else if ("upRate".equalsIgnoreCase(localName)) {
			tmpQosInfo.upRate = Long.valueOf(buf.toString().trim());
		}else if ("upQosRate".equalsIgnoreCase(localName)) {			
			tmpQosInfo.upQosRate = Long.valueOf(buf.toString().trim());
		}else if ("downRate".equalsIgnoreCase(localName)) {			
			tmpQosInfo.downRate = Long.valueOf(buf.toString().trim());
		}else if ("downQosRate".equalsIgnoreCase(localName)) {			
			tmpQosInfo.downQosRate = Long.valueOf(buf.toString().trim());
		}else if ("isSpeedup".equalsIgnoreCase(localName)) {			
			tmpQosInfo.isSpeedup = buf.toString().trim();
		}else if ("qosSn".equalsIgnoreCase(localName)) {			
			tmpQosInfo.qosSn = Long.valueOf(buf.toString().trim());
		}else if ("remainingTime".equalsIgnoreCase(localName)) {			
			tmpQosInfo.remainingTime = Long.valueOf(buf.toString().trim());
		}else if ("prodType".equalsIgnoreCase(localName)) {			
			tmpQosInfo.prodType = Long.valueOf(buf.toString().trim());
		}
			
	}
	
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);		
		if ("TryQosInfo".equalsIgnoreCase(localName)) {
			// A holder set before parsing, or made by an earlier TryQosInfo, is kept.
			if (tryQosInfo == null) {
				tryQosInfo = new TryQosInfo();
			}
		}else if ("qosInfo".equalsIgnoreCase(localName)) {
			tmpQosInfo = new QosInfo();
			// A second qosInfo replaces the first in the holder, so only the last one survives.
			tryQosInfo.qosInfo = tmpQosInfo;
		}
	}
}
