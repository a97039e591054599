/*
 * Fills an UploadFile from the reply to creating an upload. The id and the two URLs come straight
 * from their elements, and fileDataExists is true only for the text "1".
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.UploadFile;

import org.xml.sax.SAXException;

public class UploadFileAnalysis extends ErrorAnalysis {

	/**
	 * Created along with the analyzer, so it is never null even when no element matches.
	 */
	public UploadFile _uploadFile = new UploadFile();
	
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		if (localName.equalsIgnoreCase("uploadFileId")) {
			this._uploadFile.uploadFileId = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("fileUploadUrl")) {
			this._uploadFile.fileUploadUrl = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("fileCommitUrl")) {
			this._uploadFile.fileCommitUrl = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("fileDataExists")) {
			// Any other text, such as "true" or an empty element, gives false.
			this._uploadFile.fileDataExists = "1".equals(buf.toString().trim());
		}
	}
}
