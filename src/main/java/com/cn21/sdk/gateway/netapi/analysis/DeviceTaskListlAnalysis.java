/*
 * Collects DeviceTaskInfo entries into a DeviceTaskList from SAX events. deviceTaskListResponse
 * creates the list, each deviceTaskInfo element appends a new entry, and parseElement writes the
 * trimmed buffered text of known children into the most recently appended entry.
 */
package com.cn21.sdk.gateway.netapi.analysis;

import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;

import org.xml.sax.Attributes;

public class DeviceTaskListlAnalysis extends ErrorAnalysis {
	private DeviceTaskInfo deviceTaskInfo;
	public DeviceTaskList deviceTaskList = null;
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("deviceTaskListResponse")) {
			// Only the first deviceTaskListResponse creates the list, so later ones keep the
			// entries already gathered.
			if (deviceTaskList == null) {
				deviceTaskList = new DeviceTaskList();
			}
		} else if (localName.equalsIgnoreCase("deviceTaskInfo")) {
			deviceTaskInfo = new DeviceTaskInfo();
			// The entry is added before its fields are parsed, so later parseElement calls change
			// the object already held in the list.
			deviceTaskList.deviceTaskList.add(deviceTaskInfo);
		}
	}

	public void parseElement(String namespaceURI, String localName, String qName) {
		super.parseElement(namespaceURI, localName, qName);
		// Long.valueOf throws NumberFormatException on empty or non-numeric text, and each branch
		// needs a deviceTaskInfo element opened first.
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
