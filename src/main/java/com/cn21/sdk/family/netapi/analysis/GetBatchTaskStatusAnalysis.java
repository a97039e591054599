/*
 * Parses batch task status. A BatchTaskStatus is created when taskStatusInfo starts, and
 * parseElement fills its counts, taskId, taskStatus and file ids from the trimmed text in the
 * inherited buf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.BatchTaskStatus;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetBatchTaskStatusAnalysis extends ErrorAnalysis {

	/**
	 * Null until taskStatusInfo starts; every field write in parseElement depends on it.
	 */
	public BatchTaskStatus info;

	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if(localName.equalsIgnoreCase("taskStatusInfo")){
			info = new BatchTaskStatus();
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("failedCount"))
			info.failedCount = Long.valueOf(buf.toString().trim());
		else if(localName.equalsIgnoreCase("skipCount"))
			info.skipCount = Long.valueOf(buf.toString().trim());
		else if(localName.equalsIgnoreCase("subTaskCount"))
			info.subTaskCount = Long.valueOf(buf.toString().trim());
		else if(localName.equalsIgnoreCase("successedCount"))
			info.successedCount = Long.valueOf(buf.toString().trim());
		else if(localName.equalsIgnoreCase("taskId"))
			info.taskId=(buf.toString().trim());
		else if(localName.equalsIgnoreCase("taskStatus"))
			info.taskStatus = Long.valueOf(buf.toString().trim());
		else if(localName.equalsIgnoreCase("fileId")){
			// A fileId is appended only when successedFileIdList is non-null; otherwise the id is
			// dropped. Numeric text is required, because Long.valueOf throws on anything else.
			if(info.successedFileIdList != null)
				info.successedFileIdList.add(Long.valueOf(buf.toString().trim()));
		}

	}
}
