/*
 * SAX handler that collects device entries from a device list response into deviceList. The
 * response element creates the list once, and each deviceInfo element appends a new current entry.
 * parseElement fills that entry's id, name and bind time from the trimmed buf text.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.ecloud.netapi.bean.DeviceList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceListlAnalysis extends ErrorAnalysis {
	
	public DeviceList deviceList = null;
	private DeviceInfo deviceInfo;

	@Override
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("deviceId")) {
			deviceInfo.deviceId = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("deviceName")) {
			deviceInfo.deviceName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("bindTime")) {
			deviceInfo.bindTime = buf.toString().trim();
		}
	}

	/** 开始解析节点(元素) */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("deviceListResponse")) {
			if (deviceList == null) {
				deviceList = new DeviceList();
			}
		}else if (localName.equalsIgnoreCase("deviceInfo")) {
			deviceInfo = new DeviceInfo();
			// Needs deviceListResponse to have opened first; the entry is added empty and filled
			// later through the same reference held by the list.
			deviceList.deviceList.add(deviceInfo); 
		}
	}
}
