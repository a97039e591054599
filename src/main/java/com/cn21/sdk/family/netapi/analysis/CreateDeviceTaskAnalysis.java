/*
 * Parses a device task creation response: a deviceTaskInfo tag creates a DeviceTaskInfo, and the
 * tags that follow fill its task, file and status fields from the trimmed text in buf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 家庭版：创建设备云任务分析类
 */
public class CreateDeviceTaskAnalysis extends ErrorAnalysis{
	public DeviceTaskInfo deviceTaskInfo;

	@Override
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);

		// Field tags that come before deviceTaskInfo find it null; taskId, fileId and fileSize go
		// through Long.valueOf, and status through Integer.valueOf.
		if(localName.equalsIgnoreCase("taskId")) {
			deviceTaskInfo.taskId = Long.valueOf(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("fileId")) {
			deviceTaskInfo.fileId = Long.valueOf(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("fileName")) {
			deviceTaskInfo.fileName = buf.toString().trim();
		} else if(localName.equalsIgnoreCase("fileSize")) {
			deviceTaskInfo.fileSize = Long.valueOf(buf.toString().trim());
		} else if(localName.equalsIgnoreCase("status")) {
			deviceTaskInfo.status = Integer.valueOf(buf.toString().trim());
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);

		// A repeated deviceTaskInfo tag replaces the object, so only the last one is kept.
		if (localName.equalsIgnoreCase("deviceTaskInfo")) {
			deviceTaskInfo = new DeviceTaskInfo();
		}
	}

}
