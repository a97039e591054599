/*
 * Fills an UploadFile from an upload-creation response, with uploadFileId parsed as Long and the
 * upload URL, commit URL and fileDataExists kept as trimmed strings. Elements are matched by name,
 * ignoring case and nesting.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UploadFile;

import org.xml.sax.SAXException;

public class UploadFileAnalysis extends ErrorAnalysis {
	public UploadFile _uploadFile = new UploadFile();
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("uploadFileId")) {
			_uploadFile.uploadFileId = Long.valueOf(buf.toString().trim());
		} else if (localName.equalsIgnoreCase("fileUploadUrl")) {
			_uploadFile.fileUploadUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("fileCommitUrl")) {
			_uploadFile.fileCommitUrl = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("fileDataExists")) {
			// Kept as raw trimmed text, whereas the upload-status parser turns the same element
			// into a boolean.
			_uploadFile.fileDataExists = buf.toString().trim();
		} 
	}
}
