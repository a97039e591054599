/*
 * Collects speed test download URLs. downloadUrlList creates the container once, and each
 * downloadUrl adds a new TestSpeedDownloadUrl to it. parseElement fills fileId, size, url,
 * resourcePool and frequency on the latest entry.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrl;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrls;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTestSpeedDownloadUrlsAnalysis extends ErrorAnalysis {

	public TestSpeedDownloadUrls testSpeedDownloadUrls = null;
	private TestSpeedDownloadUrl testSpeedDownloadUrl;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if(localName.equalsIgnoreCase("downloadUrlList")){
			// Created only once, so a second downloadUrlList appends to the same container instead
			// of replacing it.
			if(testSpeedDownloadUrls == null)
				testSpeedDownloadUrls = new TestSpeedDownloadUrls();
		}else if(localName.equalsIgnoreCase("downloadUrl")){
			testSpeedDownloadUrl = new TestSpeedDownloadUrl();
			// A downloadUrl needs a downloadUrlList to have started first, because until then the
			// container is null.
			testSpeedDownloadUrls.downloadUrlList.add(testSpeedDownloadUrl);
		}
	}

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		
		// Fields that arrive before any downloadUrl have no current entry to write to. Numeric
		// fields throw NumberFormatException on empty or non-numeric text.
		if(localName.equalsIgnoreCase("fileId")){
			testSpeedDownloadUrl.fileId = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("size")){
			testSpeedDownloadUrl.size = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("url")){
			testSpeedDownloadUrl.url = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("resourcePool")){
			testSpeedDownloadUrl.resourcePool = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("frequency")){
			testSpeedDownloadUrl.frequency = Long.valueOf(buf.toString().trim());
		}
	}	
}
