/*
 * Fills one ClientVersionCheck from a version-check response by copying the trimmed text of the
 * upgrade, clientVersion, downloadUrl and upgradeTip tags; every value stays a string and none is
 * parsed.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.ClientVersionCheck;

import org.xml.sax.SAXException;

/**
 * 客户端版本检查结果的解析
 */
public class ClientVersionCheckAnalysis extends ErrorAnalysis
{
	/** 返回的客户端版本检查结果 */
	public ClientVersionCheck _clientVersionCheck = new ClientVersionCheck();
	
	
	/**
	 * Tags other than these four get only the superclass handling, and a repeated tag overwrites
	 * the earlier value.
	 */
	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException
	{
		super.parseElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("upgrade"))
		{
			//建议升级
			_clientVersionCheck._upgrade = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("clientVersion"))
		{
			//版本号
			_clientVersionCheck._cientVersion = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("downloadUrl"))
		{
			//下载的路径
			_clientVersionCheck._downloadUrl = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("upgradeTip"))
		{
			//升级提示信息
			_clientVersionCheck._upgradeTip = buf.toString().trim();
		}
	}
}
