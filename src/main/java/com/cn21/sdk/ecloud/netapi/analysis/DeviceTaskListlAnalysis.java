/*
 * SAX handler that turns a device task list response into a DeviceTaskList of DeviceTaskInfo
 * entries. Opening deviceTaskListResponse creates the list once, and each deviceTaskInfo element
 * appends a new entry that becomes current. parseElement writes the trimmed buf text of taskId,
 * fileId, fileName, fileSize, type and status into that entry.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.ecloud.netapi.bean.DeviceTaskList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceTaskListlAnalysis extends ErrorAnalysis {

	public DeviceTaskList deviceTaskList = null;
	/**
	 * The entry most recently appended; every parsed field goes here, so a child element outside
	 * any deviceTaskInfo lands in the previous entry, or meets a null before the first one.
	 */
	private DeviceTaskInfo deviceTaskInfo;

	@Override
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("taskId")) {
			// Numeric fields use Long.valueOf, so empty or non-numeric text throws
			// NumberFormatException and stops the parse.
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

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("deviceTaskListResponse")) {
			if (deviceTaskList == null) {
				deviceTaskList = new DeviceTaskList();
			}
		} else if (localName.equalsIgnoreCase("deviceTaskInfo")) {
			deviceTaskInfo = new DeviceTaskInfo();
			deviceTaskList.deviceTaskList.add(deviceTaskInfo);
		}
	}
}
