/*
 * SAX handler that builds a list of API test entries from an ApiTestListResp document.
 * startElement creates the list on the root element and appends a new entry on each ApiTestInfo.
 * It also gives the current entry fresh header and param holders. parseElement then copies the
 * trimmed buffered text of known leaf tags into the entry or holder those tags belong to.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.ApiTestInfo;
import com.cn21.sdk.family.netapi.bean.ApiTestItemHeader;
import com.cn21.sdk.family.netapi.bean.ApiTestItemParam;
import com.cn21.sdk.family.netapi.bean.ApiTestList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class APITestListAnalysis extends ErrorAnalysis {

	public ApiTestList apiTestList;
	
	public ApiTestInfo apiTestInfo;
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if (localName.equalsIgnoreCase("url")) {
			// Tag names match case-insensitively and unknown tags are ignored. The current entry
			// must already exist when a leaf tag closes.
			apiTestInfo.url = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("AppKey")) {
			apiTestInfo.apiTestItemHeader.appKey = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("AppSignature")) {
			apiTestInfo.apiTestItemHeader.appSignature = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("Timestamp")) {
			apiTestInfo.apiTestItemHeader.timestamp = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("clientType")) {
			apiTestInfo.apiTestItemParam.clientType = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("version")) {
			apiTestInfo.apiTestItemParam.version = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("e189AccessToken")) {
			apiTestInfo.apiTestItemParam.e189AccessToken = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("uuid")) {
			apiTestInfo.apiTestItemParam.uuid = buf.toString().trim();
		}
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("ApiTestInfo")) {	
			apiTestInfo = new ApiTestInfo();
			// ApiTestListResp must open first, because apiTestList is only created there.
			apiTestList.apiTestList.add(apiTestInfo);
		} else if (localName.equalsIgnoreCase("ApiTestListResp")) {	
			apiTestList = new ApiTestList();
		} else if (localName.equalsIgnoreCase("headers")) {	
			// Header and param leaf tags must come after their enclosing headers or params
			// element, which creates the holder they write into.
			apiTestInfo.apiTestItemHeader = new ApiTestItemHeader();
		} else if (localName.equalsIgnoreCase("params")) {	
			apiTestInfo.apiTestItemParam = new ApiTestItemParam();
		}
	}
}
