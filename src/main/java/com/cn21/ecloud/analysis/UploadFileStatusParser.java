/*
 * Collects an upload status response into an UploadFileStatus, storing the id, size, upload and
 * commit URLs, a data-exists flag and a waiting time. The numeric fields use Long.valueOf, so
 * empty or non-numeric text throws NumberFormatException.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UploadFileStatus;

import org.xml.sax.SAXException;

public class UploadFileStatusParser extends BaseXmlHandler {
	public UploadFileStatus uploadFileStatus = new UploadFileStatus();

	@Override
	public void parseElement(String element, String qName, String name)
			throws SAXException {
		super.parseElement(element, qName, name);

		if ("uploadFileId".equalsIgnoreCase(qName)) {
			uploadFileStatus.mUploadFileId = Long.valueOf(buf.toString().trim());
		} else if ("size".equalsIgnoreCase(qName)) {
			uploadFileStatus.mSize = Long.valueOf(buf.toString().trim());
		} else if ("fileUploadUrl".equalsIgnoreCase(qName)) {
			uploadFileStatus.mFileUploadUrl = buf.toString().trim();
		} else if ("fileCommitUrl".equalsIgnoreCase(qName)) {
			uploadFileStatus.mFileCommitUrl = buf.toString().trim();
		} else if ("fileDataExists".equalsIgnoreCase(qName)) {
			// The text is compared without trimming, so only the exact text 1 sets the flag, and a
			// 1 surrounded by whitespace gives false.
			uploadFileStatus.mFileDataExists = "1".equals(buf.toString()) ? true: false;
		} else if ("waitingTime".equalsIgnoreCase(qName)) {
		    uploadFileStatus.waitingTime = Long.valueOf(buf.toString().trim());
		}
	}
}
