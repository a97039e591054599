/*
 * SAX handler that fills one SliceUploadFile, created along with the handler, from an upload id,
 * upload and commit URLs, a status and a comma-separated sliceExist list.
 */
package com.cn21.sdk.family.netapi.analysis;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.bean.SliceUploadFile;

import org.xml.sax.SAXException;

public class SliceUploadFileAnalysis extends ErrorAnalysis {

    public SliceUploadFile _uploadFile = new SliceUploadFile();

    @Override
    public void parseElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.parseElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("uploadFileId")) {
            _uploadFile.uploadFileId = Long.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("fileUploadUrl")) {
            _uploadFile.fileUploadUrl = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("fileCommitUrl")) {
            _uploadFile.fileCommitUrl = buf.toString().trim();
        } else if (localName.equalsIgnoreCase("uploadStatus")) {
            _uploadFile.uploadStatus = Integer.valueOf(buf.toString().trim());
        } else if (localName.equalsIgnoreCase("sliceExist")) {
            String sliceExistString = buf.toString().trim();
            if (!TextUtils.isEmpty(sliceExistString)) {
                // Splits "1,3,4" into 1, 3 and 4 and appends them to the existing list, so a
                // repeated tag adds duplicates. An empty tag adds nothing. An empty item such as
                // the middle of "1,,3", or an item with spaces, throws NumberFormatException.
                String[] sliceArr = sliceExistString.split(",");
                for (String slice : sliceArr) {
                    _uploadFile.sliceExist.add(Integer.valueOf(slice));
                }
            }
        }
    }

}
