/*
 * Fills a FamilyClientVersionCheck from a client version check response. The object is made in the
 * constructor, so it exists before parsing starts, and parseElement sets one field per known tag
 * from the trimmed text in buf.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;

import org.xml.sax.SAXException;

public class ClientVersionCheckAnalysis extends ErrorAnalysis {
	
	public FamilyClientVersionCheck clientVersionCheck;
	
	public ClientVersionCheckAnalysis() {
		clientVersionCheck = new FamilyClientVersionCheck();
	}
	
	@Override
	public void parseElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.parseElement(namespaceURI, localName, qName);
		
		// Tags are matched case-insensitively against the constants below; a tag that is absent
		// leaves its field at its default.
		if(UPGRADE.equalsIgnoreCase(localName)){
			clientVersionCheck.upgrade = buf.toString().trim();
		}else if (CLIENTVERSION.equalsIgnoreCase(localName)) {
			clientVersionCheck.cientVersion = buf.toString().trim();
		} else if (DOWNLOADURL.equalsIgnoreCase(localName)) {
			clientVersionCheck.downloadUrl = buf.toString().trim();
		} else if (UPGRADETIP.equalsIgnoreCase(localName)) {
			clientVersionCheck.upgradeTip = buf.toString().trim();
		} else if (UPGRADETIP.equalsIgnoreCase(localName)) {
			clientVersionCheck.upgradeTip = buf.toString().trim();
		} else if (INSTALLFILESIZE.equalsIgnoreCase(localName)) {
			// installFileSize is the only number; empty or non-numeric text throws
			// NumberFormatException.
			clientVersionCheck.installFileSize = Long.valueOf(buf.toString().trim());
		} else if (MD5.equalsIgnoreCase(localName)) {
			clientVersionCheck.md5 = buf.toString().trim();
		}
	}
	
	/**
	 * Tag names for each field; the clientVersion tag is stored in cientVersion.
	 */
	private static final String UPGRADE = "upgrade";
	private static final String CLIENTVERSION = "clientVersion";
	private static final String DOWNLOADURL ="downloadUrl";
	private static final String UPGRADETIP = "upgradeTip";
	private static final String INSTALLFILESIZE = "installFileSize";
	private static final String MD5 = "md5";
}
