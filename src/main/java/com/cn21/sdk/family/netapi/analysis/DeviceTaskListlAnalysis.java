/*
 * Turns a SAX-parsed device task list response into a DeviceTaskList. startElement creates the
 * container and appends a new DeviceTaskInfo for each deviceTaskInfo tag. parseElement then writes
 * the trimmed text of the inherited buf into the container or the latest entry.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.family.netapi.bean.DeviceTaskList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeviceTaskListlAnalysis extends ErrorAnalysis {
	public DeviceTaskList deviceTaskList = null;
	private DeviceTaskInfo deviceTaskInfo;

	@Override
    public void parseElement(String namespaceURI, String localName,
            String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("count")) {
        	// count belongs to the container, so deviceTaskListResponse must have started first.
        	// Long.valueOf throws NumberFormatException on empty or non-numeric text.
        	deviceTaskList.count = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("taskId")) {
        	deviceTaskInfo.taskId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("fileId")) {
        	deviceTaskInfo.fileId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("fileName")) {
        	deviceTaskInfo.fileName = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("fileSize")) {
        	deviceTaskInfo.fileSize = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("status")) {
        	// status is parsed as an Integer, so a value above 2147483647 throws
        	// NumberFormatException.
        	deviceTaskInfo.status = Integer.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("savePath")) {
        	deviceTaskInfo.savePath = buf.toString().trim();
        }
	}
	@Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        super.startElement(namespaceURI, localName, qName, atts);
        if (localName.equalsIgnoreCase("deviceTaskListResponse")){
        	if (deviceTaskList == null) {
        		deviceTaskList = new DeviceTaskList();
        	}
        } else if (localName.equalsIgnoreCase("deviceTaskInfo")) {
        	// Each entry is appended as soon as it opens, and the following parseElement calls
        	// fill it in place.
        	deviceTaskInfo = new DeviceTaskInfo();
        	deviceTaskList.deviceTaskList.add(deviceTaskInfo);
        }
	}
}
