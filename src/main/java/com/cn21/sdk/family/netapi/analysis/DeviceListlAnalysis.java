/*
 * Collects DeviceInfo entries from a SAX-parsed device list response into deviceList. startElement
 * creates the container and one entry per deviceInfo element, and parseElement fills the latest
 * entry from the trimmed text in the inherited buf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.bean.DeviceList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceListlAnalysis extends ErrorAnalysis{
	public DeviceList deviceList = null;
	private DeviceInfo deviceInfo;

	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("deviceId")) {
        	// Writes go to the last deviceInfo started, so a deviceId outside any deviceInfo hits
        	// a null entry.
        	deviceInfo.deviceId = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("deviceName")) {
        	deviceInfo.deviceName = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("bindTime")) {
        	deviceInfo.bindTime = buf.toString().trim();
        }
	}
	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        if (localName.equalsIgnoreCase("deviceListResponse")){
        	// Created once; a second deviceListResponse keeps adding to the same container.
        	if (deviceList == null) {
        		deviceList = new DeviceList();
        	}
        } else if (localName.equalsIgnoreCase("deviceInfo")) {
        	deviceInfo = new DeviceInfo();
        	deviceList.deviceList.add(deviceInfo);
        }
	}
}
