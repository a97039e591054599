/*
 * SAX handler that builds a ZhUserInfo from a response. A zhUserInfo start tag creates the object.
 * Each child element later handled by parseElement then copies its trimmed text, read from the
 * inherited buf, into the matching field. Both overrides run the ErrorAnalysis logic first, so
 * error data is still gathered.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.ZhUserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ZhUserInfoAnalysis extends ErrorAnalysis{
	public ZhUserInfo zhUserInfo;

	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		if(localName.equalsIgnoreCase("userId")){
			// Tag names match ignoring case. A zhUserInfo start tag must come first, or zhUserInfo
			// is null here. Non-numeric text makes Long.valueOf throw NumberFormatException.
			this.zhUserInfo.userId = Long.valueOf(buf.toString().trim());
		}else  if(localName.equalsIgnoreCase("userName")){
			this.zhUserInfo.userName = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("nickName")){
			this.zhUserInfo.nickName = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("userIconUrl")){
			this.zhUserInfo.userIconUrl = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("userIconUrl2")){
			this.zhUserInfo.userIconUrl2 = buf.toString().trim();
		}else if(localName.equalsIgnoreCase("userIconUrl3")){
			this.zhUserInfo.userIconUrl3 = buf.toString().trim();
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if(localName.equalsIgnoreCase("zhUserInfo")){
			this.zhUserInfo = new ZhUserInfo();
		}
	}
	
}
