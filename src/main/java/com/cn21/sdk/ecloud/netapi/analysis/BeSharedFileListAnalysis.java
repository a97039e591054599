package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.BeSharedFile;
import com.cn21.sdk.ecloud.netapi.bean.BeSharedFileList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 被分享文件列表解析
 */
public class BeSharedFileListAnalysis extends ErrorAnalysis
{
	/** 返回被分享的文件列表集合 */
	public BeSharedFileList _beSharedFileList = new BeSharedFileList();
	
	/** 当前解析的文件节点 */
	private BeSharedFile _beSharedFile = null;
	
	/**
	 * The values are parsed when the tag closes and go to the entry from the latest beSharedFile
	 * tag. id and size go through Long.valueOf, so an empty or non-numeric value throws
	 * NumberFormatException, except the empty size that folders return, which is skipped.
	 */
	@Override
	public void parseElement(String uri, String localName, String qName)
		throws SAXException 
	{
		super.parseElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("id"))
		{
			//文件或者文件夹的唯一ID，目录ID为0表示根目录
			_beSharedFile._id = Long.valueOf(buf.toString().trim());
		}
		else if(localName.equalsIgnoreCase("account"))
		{
			//创建者账号
			_beSharedFile._account = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("name"))
		{
			//文件或者文件夹的名称
			_beSharedFile._name = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("size"))
		{
			//文件大小，如果类型是文件夹，则返回的是空值
			String size = buf.toString().trim();
			if(size.length() > 0)
			{
				_beSharedFile._size = Long.valueOf(size);
			}
		}
		else if(localName.equalsIgnoreCase("shareDate"))
		{
			//共享日期
			_beSharedFile._shareDate = buf.toString().trim();
		}
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Each beSharedFile tag adds one entry, so the list order follows the document order.
		if(localName.equalsIgnoreCase("beSharedFile"))
		{
			//解析信息的文件或者文件夹对象，构建并且添加到列表中
			_beSharedFile = new BeSharedFile();
			_beSharedFileList._beSharedFiles.add(_beSharedFile);
		}
	}
}
