/*
 * Fills one UserPrivilege, created with the handler, from a privilege response. Each recognized
 * tag, compared case-insensitively, writes its trimmed text to the field of the same name. Most
 * values go through Long.valueOf, while endTime, beginTime, vipExpiredTime and channelId stay
 * strings. There is no start-element logic, so nesting is ignored and a repeated tag overwrites
 * the earlier value.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserPrivilege;

import org.xml.sax.SAXException;

public class UserPrivilegeHandler extends BaseXmlHandler {
	/**
	 * Never replaced, so a caller holding this reference sees every field set during parsing.
	 */
	public UserPrivilege userPrivilege = new UserPrivilege();

	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);
		
		if("groupFileNum".equalsIgnoreCase(localName)) {
			// An empty or non-numeric value makes Long.valueOf throw NumberFormatException out of
			// parseElement; fields filled before it remain set.
			userPrivilege.groupFileNum = Long.valueOf(buf.toString().trim());
		} else if("groupFileSize".equalsIgnoreCase(localName)) {
			userPrivilege.groupFileSize = Long.valueOf(buf.toString().trim());
		} else if("preDecomp".equalsIgnoreCase(localName)) {
			userPrivilege.preDecomp = Long.valueOf(buf.toString().trim());
		} else if("shareFileNum".equalsIgnoreCase(localName)) {
			userPrivilege.shareFileNum = Long.valueOf(buf.toString().trim());
		} else if("specialLevel".equalsIgnoreCase(localName)) {
			userPrivilege.specialLevel = Long.valueOf(buf.toString().trim());
		} else if("userLevel".equalsIgnoreCase(localName)) {
			userPrivilege.userLevel = Long.valueOf(buf.toString().trim());
		} else if("transChannel".equalsIgnoreCase(localName)) {
			userPrivilege.transChannel = Long.valueOf(buf.toString().trim());
		} else if("transConcurrent".equalsIgnoreCase(localName)) {
			userPrivilege.transConcurrent = Long.valueOf(buf.toString().trim());
		} else if("transDayFlow".equalsIgnoreCase(localName)) {
			userPrivilege.transDayFlow = Long.valueOf(buf.toString().trim());
		} else if("transFileSize".equalsIgnoreCase(localName)) {
			userPrivilege.transFileSize = Long.valueOf(buf.toString().trim());
		} else if("transQos".equalsIgnoreCase(localName)) {
			userPrivilege.transQos = Long.valueOf(buf.toString().trim());
		} else if("transSpeed".equalsIgnoreCase(localName)) {
			userPrivilege.transSpeed = Long.valueOf(buf.toString().trim());
		} else if("transVideo".equalsIgnoreCase(localName)) {
			userPrivilege.transVideo = Long.valueOf(buf.toString().trim());
		} else if("endTime".equalsIgnoreCase(localName)) {
			// Times are kept as the raw trimmed strings; no date parsing happens here.
			userPrivilege.endTime = buf.toString().trim();
		} else if("beginTime".equalsIgnoreCase(localName)) {
			userPrivilege.beginTime = buf.toString().trim();
		} else if("usedDayFlow".equalsIgnoreCase(localName)) {
			userPrivilege.usedDayFlow = Long.valueOf(buf.toString().trim());
		} else if("msgTaskStatus".equalsIgnoreCase(localName)) {
			userPrivilege.msgTaskStatus = Long.valueOf(buf.toString().trim());
		} else if ("isVipExpired".equalsIgnoreCase(localName)) {
			// Read as a number, so a value such as true would make Long.valueOf throw.
			userPrivilege.isVipExpired = Long.valueOf(buf.toString().trim());
		} else if ("vipExpiredTime".equalsIgnoreCase(localName)) {
			userPrivilege.vipExpiredTime = buf.toString().trim();
		} else if("channelId".equalsIgnoreCase(localName)){
			userPrivilege.channelId = buf.toString().trim();
		} else if ("spacePackageNum".equalsIgnoreCase(localName)) {
			userPrivilege.spacePackageNum = Long.valueOf(buf.toString().trim());
		} else if ("transDownSpeed".equalsIgnoreCase(localName)) {
			userPrivilege.transDownSpeed = Long.valueOf(buf.toString().trim());
		} else if ("tryNum".equalsIgnoreCase(localName)) {
			userPrivilege.tryNum = Long.valueOf(buf.toString().trim());
		}
	}
	
	
	
}
