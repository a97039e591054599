/*
 * SAX handler that builds one DeviceTaskInfo from a task-creation response, on top of the
 * inherited ErrorAnalysis handling. startElement creates a fresh DeviceTaskInfo when a
 * deviceTaskInfo element opens. parseElement then copies the trimmed buf text of each recognised
 * child into it, so the container must open before its children.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.DeviceTaskInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CreateDeviceTaskAnalysis extends ErrorAnalysis {

	/**
	 * Null until a deviceTaskInfo element starts; a second such element replaces the earlier
	 * object.
	 */
	public DeviceTaskInfo deviceTaskInfo;

	@Override
	public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("taskId")) {
			// Long.valueOf throws NumberFormatException for empty or non-numeric text such as
			// "12a"; trimming first lets " 42 " parse as 42.
			deviceTaskInfo.taskId = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("fileId")) {
			deviceTaskInfo.fileId = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("fileName")) {
			deviceTaskInfo.fileName = buf.toString().trim();
		}else if (localName.equalsIgnoreCase("fileSize")) {
			deviceTaskInfo.fileSize = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("type")) {
			deviceTaskInfo.type = Long.valueOf(buf.toString().trim());
		}else if (localName.equalsIgnoreCase("status")) {
			deviceTaskInfo.status = Long.valueOf(buf.toString().trim());
		}
	}

	/** 开始解析节点(元素) */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("deviceTaskInfo")) {
			deviceTaskInfo = new DeviceTaskInfo();
		}
	}
}
