/*
 * Collects DeviceInfo entries into a DeviceList from SAX events. The response element creates the
 * list, each deviceInfo element appends a fresh entry, and parseElement fills the latest entry's
 * deviceId, deviceName and bindTime from the buffered text.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;

import org.xml.sax.Attributes;

public class DeviceListlAnalysis extends ErrorAnalysis {	
	private DeviceInfo deviceInfo;		
	public DeviceList deviceList = null;
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("deviceListResponse")) {
			// A repeated deviceListResponse element keeps the existing list and its entries
			// instead of replacing them.
			if (deviceList == null) {
				deviceList = new DeviceList();
			}
		} else if (localName.equalsIgnoreCase("deviceInfo")) {
			deviceInfo = new DeviceInfo();	
			deviceList.deviceList.add(deviceInfo);
		}
	}

	public void parseElement(String namespaceURI, String localName, String qName) {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("deviceId")) {
			deviceInfo.deviceId = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("deviceName")) {
			deviceInfo.deviceName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("bindTime")) {
			deviceInfo.bindTime = buf.toString().trim();
		}
	}
}
