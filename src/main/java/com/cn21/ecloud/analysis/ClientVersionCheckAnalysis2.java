package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ClientVersionCheck;

import org.xml.sax.SAXException;

/**
 * Reads the answer of the client version check: whether to upgrade, to which version, from where.
 */
public class ClientVersionCheckAnalysis2 extends BaseXmlHandler {
	public ClientVersionCheck clientVersionCheck = new ClientVersionCheck();

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		super.parseElement(uri, localName, qName);
		if ("upgrade".equalsIgnoreCase(localName)) {
			clientVersionCheck.upgrade = buf.toString().trim();
		} else if ("clientVersion".equalsIgnoreCase(localName)) {
			clientVersionCheck.mCientVersion = buf.toString().trim();
		} else if ("downloadUrl".equalsIgnoreCase(localName)) {
			clientVersionCheck.mDownloadUrl = buf.toString().trim();
		} else if ("upgradeTip".equalsIgnoreCase(localName)) {
			clientVersionCheck.mUpgradeTip = buf.toString().trim();
		} else if ("md5".equalsIgnoreCase(localName)) {
			clientVersionCheck.mMd5 = buf.toString().trim();
		} else if ("installFileSize".equalsIgnoreCase(localName)) {
			clientVersionCheck.mInstallFileSize = Long.valueOf(buf.toString().trim());
		}
	}
}
