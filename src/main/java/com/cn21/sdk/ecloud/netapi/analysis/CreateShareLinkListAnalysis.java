/*
 * Builds a ShareLinkList from a share-link creation response: each shareLink start tag appends a
 * new ShareLink, and the fileId and url end tags fill the latest one.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.ShareLink;
import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 分享链接列表解析
 */
public class CreateShareLinkListAnalysis extends ErrorAnalysis
{
	/** 返回的分享链接列表 */
	public ShareLinkList _sharedLinkList = new ShareLinkList();
	
	/** 当前解析的分享链接 */
	private ShareLink _sharedLink = null;
	
	@Override
	public void parseElement(String uri, String localName, String qName)
		throws SAXException 
	{
		super.parseElement(uri, localName, qName);
		// fileId goes through Long.valueOf, so an empty or non-numeric value throws
		// NumberFormatException; for example "123" becomes 123L.
		if(localName.equalsIgnoreCase("fileId"))
		{
            //文件id
            _sharedLink.fileId = Long.valueOf(buf.toString().trim());
		}
        else if(localName.equalsIgnoreCase("url"))
        {
            //分享短链接
            _sharedLink.url = buf.toString().trim();
        }
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("shareLink"))
		{
			//构建分享链接对象并且添加到列表中
			_sharedLink = new ShareLink();
			// Appended before its fields are known; parseElement fills it in later through
			// _sharedLink.
			_sharedLinkList.shareLinkList.add(_sharedLink);
		}
	}
}
