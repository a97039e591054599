/*
 * Fills an UploadFileStatus from an upload-status response. uploadFileId and size are parsed as
 * Long, the two URLs are trimmed strings, and fileDataExists becomes a boolean.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;

import org.xml.sax.SAXException;

public class UploadFileStatusAnalysis extends ErrorAnalysis {
	public UploadFileStatus _uploadFileStatus = new UploadFileStatus();
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("uploadFileId")) {
			_uploadFileStatus.uploadFileId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("size")) {			
			_uploadFileStatus.size = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileUploadUrl")) {
			_uploadFileStatus.fileUploadUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("fileCommitUrl")) {
			_uploadFileStatus.fileCommitUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("fileDataExists")) {
			// True only when the text is exactly 1; this branch does not trim, so 0, empty text or
			// 1 with surrounding whitespace all give false.
			_uploadFileStatus.fileDataExists = buf.toString().equals("1")? true : false;
		} 
	}
}
