/*
 * Collects an upload-creation response into an UploadFile: the file id, the upload and commit
 * URLs, and whether the file data already exists.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UploadFile;

import org.xml.sax.SAXException;

public class UploadFileParser extends BaseXmlHandler {
	public UploadFile uploadFile = new UploadFile();

	@Override
	public void parseElement(String element, String qName, String name)
			throws SAXException {
		super.parseElement(element, qName, name);

		if ("uploadFileId".equalsIgnoreCase(qName)) {
			uploadFile.mUploadFileId = Long.valueOf(buf.toString().trim());
		} else if ("fileUploadUrl".equalsIgnoreCase(qName)) {
			uploadFile.mFileUploadUrl = buf.toString().trim();
		} else if ("fileCommitUrl".equalsIgnoreCase(qName)) {
			uploadFile.mFileCommitUrl = buf.toString().trim();
		} else if ("fileDataExists".equalsIgnoreCase(qName)) {
			// The flag is true only when the text is exactly 1, compared without trimming. Any
			// other text, including an empty element, gives false.
			uploadFile.mFileDataExists = "1".equals(buf.toString()) ? true
					: false;
		}
	}
}
