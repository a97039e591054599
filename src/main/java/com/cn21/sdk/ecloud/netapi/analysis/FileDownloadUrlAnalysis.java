/*
 * Copies the trimmed text of the fileDownloadUrl tag from a single download-URL response into
 * _fileDownloadUrl; a repeated tag overwrites the earlier value.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrl;

import org.xml.sax.SAXException;

/**
 * 获取文件下载URL地址对应的XML服务器响应解析
 */
public class FileDownloadUrlAnalysis extends ErrorAnalysis
{
	/** 返回的文件下载实例 */
	public FileDownloadUrl _fileDownloadUrl = new FileDownloadUrl();

    public String fileName;

    public long fileid;

    public String locationName;
	
	@Override
	public void parseElement(String uri, String localName, String qName) 
		throws SAXException 
	{
		super.parseElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("fileDownloadUrl"))
		{
			//文件下载地址
			_fileDownloadUrl.fileDownloadUrl = buf.toString().trim();
		}
	}

}
