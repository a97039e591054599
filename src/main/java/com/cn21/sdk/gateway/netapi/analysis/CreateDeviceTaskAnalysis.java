/*
 * Builds a single DeviceTaskInfo from SAX events. startElement creates it when a deviceTaskInfo
 * element opens, and parseElement copies the trimmed buffered text of each known child element
 * into its fields.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;

import org.xml.sax.Attributes;

public class CreateDeviceTaskAnalysis extends ErrorAnalysis {
	public DeviceTaskInfo deviceTaskInfo;
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("deviceTaskInfo")) {
			deviceTaskInfo = new DeviceTaskInfo();
		}
	}

	public void parseElement(String namespaceURI, String localName, String qName) {
		super.parseElement(namespaceURI, localName, qName);
		// Every branch writes to deviceTaskInfo, so a deviceTaskInfo element must open first.
		// Numeric fields go through Long.valueOf, which throws NumberFormatException on empty or
		// non-numeric text.
		if (localName.equalsIgnoreCase("taskId")) {
			deviceTaskInfo.taskId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileId")) {
			deviceTaskInfo.fileId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileName")) {
			deviceTaskInfo.fileName = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("fileSize")) {
			deviceTaskInfo.fileSize = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("type")) {
			deviceTaskInfo.type = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("status")) {
			deviceTaskInfo.status = Long.valueOf(buf.toString().trim());
		}
	}

}
