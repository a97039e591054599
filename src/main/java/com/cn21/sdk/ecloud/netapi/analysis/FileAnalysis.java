/*
 * Parses a file or folder info response into one File, with its icon URLs and a list of media
 * attributes. startElement and parseElement share mCurrentElement, which decides whether a name
 * tag goes to the file or to the open mediaAttr. Entering mediaAttr saves the old mode in
 * mLastElement and switches to media mode, and the mediaAttr end tag restores it. A fileInfo start
 * tag resets both to file mode.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.IconInfo;
import com.cn21.sdk.ecloud.netapi.bean.MediaAttr;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 获取文件或者文件夹信息的XML解析
 */
public class FileAnalysis extends ErrorAnalysis
{
	/** 正在解析的当前元素 */
	private static final int ELEMENT_FILE = 0;
	/**
	 * Mode values for mCurrentElement; both mode fields start at 0, which is ELEMENT_FILE, before
	 * any fileInfo tag is seen.
	 */
	private static final int ELEMENT_MEDIA_ATRR = 1;
	
	/** 记录当前的mediaAttr */
	private MediaAttr mCurrentMediaAttr;
	
	/** 保存当前和上一个元素的xml标识 */
	private int mCurrentElement;
	/**
	 * Only one level is saved: the mediaAttr end tag copies this value back into mCurrentElement.
	 */
	private int mLastElement;
	
	/**
	 * The result; fields whose tags are absent from the response keep their File defaults.
	 */
	public File _file = new File();
	
	@Override
	public void parseElement(String uri, String localName, String qName) 
		throws SAXException 
	{
		super.parseElement(uri, localName, qName);
		// Numeric tags (id, size, rev, parentFolderId) go through Long.valueOf; an empty size,
		// as returned for a folder, is skipped.
		if(localName.equalsIgnoreCase("id"))
		{
			//文件或者文件夹的唯一ID，目录ID为0表示根目录
			_file.id = Long.valueOf(buf.toString().trim());
		}
		else if(localName.equalsIgnoreCase("name"))
		{
			//文件或者文件夹的名称
			if(mCurrentElement == ELEMENT_FILE)
			{
				// Outside a mediaAttr the name belongs to the file itself; inside one, the same
				// tag name belongs to the media attribute.
				_file.name = buf.toString().trim();
			}
			else if(mCurrentElement == ELEMENT_MEDIA_ATRR)
			{
				//解析媒体属性当前名称
				mCurrentMediaAttr.name = buf.toString().trim();
			}
		}
		else if(localName.equalsIgnoreCase("size"))
		{
			//文件大小，如果类型是文件夹，则返回的是空值
			String size = buf.toString().trim();
			// An empty size, as for a folder, is skipped so _file.size keeps its prior value;
			// "2048" becomes 2048L.
			if(size.length() > 0)
			{
				_file.size = Long.valueOf(size);
			}
		}
		else if(localName.equalsIgnoreCase("md5"))
		{
			//文件MD5，如果类型是文件夹，则返回的是空值
			_file.md5 = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("createDate"))
		{
			//文件创建的日期
			_file.createDate = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("lastOpTime"))
		{
			//当前操作的日期
			_file.lastOpTime = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("rev"))
		{
			//修订版本
			_file.rev = Long.valueOf(buf.toString().trim());
		}
		else if(localName.equalsIgnoreCase("parentFolderId"))
		{
			//父级文件夹ID
			_file.parentFolderId = Long.valueOf(buf.toString().trim());
		}
		else if(localName.equalsIgnoreCase("path"))
		{
			//当前文件（文件夹）在网盘的路径，仅返回文件夹的情况
			_file.path = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("mediaAttr"))
		{
			//当前在当前媒体属性结束，恢复上一次解析时的元素
			mCurrentElement = mLastElement;
		}
		else if(localName.equalsIgnoreCase("streamKind"))
		{
			//流类型，例如 General, Video, Audio, Text 等
			mCurrentMediaAttr.streamKind = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("value"))
		{
			//当前媒体属性的值
			mCurrentMediaAttr.value = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("smallUrl"))
		{
			//图标小图信息
			_file.icon.smallUrl = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("mediumUrl"))
		{
			//图标中图信息
			_file.icon.mediumUrl = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("largeUrl"))
		{
			//图标大图信息
			_file.icon.largeUrl = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("max600"))
		{
			// smallUrl, mediumUrl, largeUrl and max600 all write into _file.icon, which an icon
			// start tag creates, so these tags are read inside an icon element.
			_file.icon.max600Url = buf.toString().trim();
		}
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("mediaAttr"))
		{
			//创建新的媒体属性加入到File的列表中
			MediaAttr attr = new MediaAttr();
			// Each mediaAttr tag appends one entry; streamKind, value and media-mode name tags
			// then write to it through mCurrentMediaAttr.
			_file.mediaAttr.add(attr);
			//保存当前的mediaAttr
			mCurrentMediaAttr = attr;
			//保存当前和上一个元素的xml标识
			mLastElement = mCurrentElement;
			mCurrentElement = ELEMENT_MEDIA_ATRR;
		}
		else if(localName.equalsIgnoreCase("icon"))
		{
			//创建新的图标信息放入到File当中
			_file.icon = new IconInfo();
		}
		else if(localName.equalsIgnoreCase("fileInfo"))
		{
			//保存当前和上一个元素的xml标识
			mCurrentElement = ELEMENT_FILE;
			// A fileInfo start resets both modes, dropping any media state left over from earlier
			// tags.
			mLastElement = ELEMENT_FILE;
		}
	}
}
