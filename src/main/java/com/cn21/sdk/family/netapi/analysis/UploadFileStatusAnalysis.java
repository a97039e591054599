/*
 * Fills an UploadFileStatus from an upload status reply, copying each known element's trimmed text
 * and parsing the id, size and waiting time as longs.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.UploadFileStatus;

import org.xml.sax.SAXException;

public class UploadFileStatusAnalysis extends ErrorAnalysis {
	
	public UploadFileStatus _uploadFileStatus = new UploadFileStatus();
	
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		
		if (localName.equalsIgnoreCase("uploadFileId")) {
			this._uploadFileStatus.uploadFileId = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("dataSize")) {
			// The XML dataSize element is stored in the size field.
			this._uploadFileStatus.size = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("fileUploadUrl")) {
			this._uploadFileStatus.fileUploadUrl = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("fileCommitUrl")) {
			this._uploadFileStatus.fileCommitUrl = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("fileDataExists")) {
			// Only the exact text "1" gives true.
			this._uploadFileStatus.fileDataExists = buf.toString().trim().equals("1");
		}
		else if (localName.equalsIgnoreCase("waitingTime")) {
			this._uploadFileStatus.waitingTime = Long.valueOf(buf.toString().trim());
		}
	}
	
}
