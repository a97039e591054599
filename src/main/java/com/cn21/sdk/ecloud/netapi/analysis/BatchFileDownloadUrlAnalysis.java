/*
 * Builds a FileDownloadUrlList from a batch download-URL response. Each downloadUrl start tag
 * appends a fresh FileDownloadUrl, and the fileId and url end tags fill the latest one, so entries
 * keep the order of the response.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrl;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 获取文件批量下载URL地址对应的XML服务器响应解析
 */
public class BatchFileDownloadUrlAnalysis extends ErrorAnalysis
{
	
	/** 返回的文件下载列表，由该类进行实例化 */
	public FileDownloadUrlList _downloadUrlList = null;
	
	/** 当前解析的下载URL地址 */
	private FileDownloadUrl url;
	
	
	@Override
	public void parseElement(String uri, String localName, String qName) 
		throws SAXException
	{
		super.parseElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("fileId"))
		{
			//文件ID
			url.fileId = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("url"))
		{
			//文件下载地址
			url.fileDownloadUrl = buf.toString().trim();
		}
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("downloadUrlList"))
		{
			//创建下载URL列表，由其进行实例化
			if(_downloadUrlList == null)
			{
				// Created only once, so a second downloadUrlList tag adds to the same list instead
				// of replacing it.
				_downloadUrlList = new FileDownloadUrlList();
			}
		}
		else if(localName.equalsIgnoreCase("downloadUrl"))
		{
			//创建一个文件下载URL，并且添加到列表中
			url = new FileDownloadUrl();
			// The entry is added while still empty, and parseElement fills it later through url;
			// the list has to exist already, so downloadUrl tags are expected inside
			// downloadUrlList.
			this._downloadUrlList.fileDownloadUrlList.add(url);
		}
	}
	
}
