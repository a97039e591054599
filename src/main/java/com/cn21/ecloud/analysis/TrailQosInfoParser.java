/*
 * Reads a trial QoS response into a TrailQosInfo, which is created at the qosInfoResponse start
 * tag and filled by the child elements that follow. The rates, tryStatus, remainingTime and
 * transDownSpeed are parsed as long values, while the times and both transfer-speed texts stay
 * strings.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.TrailQosInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TrailQosInfoParser extends BaseXmlHandler {
	/**
	 * Null until qosInfoResponse starts, and the assignments below write into it without a null
	 * check.
	 */
	public TrailQosInfo trailQosInfo;

	@Override
	public void parseElement(String element, String qName, String name) throws SAXException {
		super.parseElement(element, qName, name);
		if ("tryStatus".equalsIgnoreCase(qName)) {
			trailQosInfo.tryStatus = Long.valueOf(buf.toString().trim());
		} else if ("baseUpRate".equalsIgnoreCase(qName)) {
			trailQosInfo.baseUpRate = Long.valueOf(buf.toString().trim());
		} else if ("baseDownRate".equalsIgnoreCase(qName)) {
			trailQosInfo.baseDownRate = Long.valueOf(buf.toString().trim());
		} else if ("targetUpRate".equalsIgnoreCase(qName)) {
			trailQosInfo.targetUpRate = Long.valueOf(buf.toString().trim());
		} else if ("targetDownRate".equalsIgnoreCase(qName)) {
			trailQosInfo.targetDownRate = Long.valueOf(buf.toString().trim());
		}else if ("createTime".equalsIgnoreCase(qName)){
			trailQosInfo.createTime=buf.toString().trim();
		}else if ("beginTime".equalsIgnoreCase(qName)){
			trailQosInfo.beginTime=buf.toString().trim();
		}else if ("endTime".equalsIgnoreCase(qName)){
			trailQosInfo.endTime=buf.toString().trim();
		}else if ("remainingTime".equalsIgnoreCase(qName)){
			trailQosInfo.remainingTime=Long.valueOf(buf.toString().trim());
		}else if ("transSpeedInfoJson".equalsIgnoreCase(qName)){
			// The transSpeedInfoJson and transSpeedInfo elements are separate, and both are kept
			// as raw strings with no JSON parsing here.
			trailQosInfo.transSpeedInfoJson=buf.toString().trim();
		}else if ("transSpeedInfo".equalsIgnoreCase(qName)){
			trailQosInfo.transSpeedInfo=buf.toString().trim();
		}else if ("transDownSpeed".equalsIgnoreCase(qName)){
			trailQosInfo.transDownSpeed=Long.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(uri, localName, qName, atts);

		if ("qosInfoResponse".equalsIgnoreCase(qName)) {
			// An existing object is kept, so parsing another response with the same parser
			// overwrites fields in place.
			if (trailQosInfo == null) {
				trailQosInfo = new TrailQosInfo();
			}
		}
	}

}
