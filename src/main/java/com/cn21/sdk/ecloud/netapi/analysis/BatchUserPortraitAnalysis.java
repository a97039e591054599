/*
 * Collects UserInfoExt entries from a batch head-portrait response into a UserExtList: a userExt
 * start tag appends a new entry, and the loginName and headPortraitUrl end tags fill the most
 * recent one.
 */
package com.cn21.sdk.ecloud.netapi.analysis;

import com.cn21.sdk.ecloud.netapi.bean.UserExtList;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 批量用户头像返回
 */
public class BatchUserPortraitAnalysis extends ErrorAnalysis
{
	/** 批量用户头像 */
	public UserExtList mUserExtList = null;
	/**
	 * The entry that loginName and headPortraitUrl values go to; it is replaced at each userExt
	 * start tag.
	 */
	private UserInfoExt mExt = null;
	
	@Override
	public void parseElement(String uri, String localName, String qName) 
		throws SAXException 
	{
		super.parseElement(uri, localName, qName);
		if(localName.equalsIgnoreCase("loginName"))
		{
			//用户登录名
			mExt.loginName = buf.toString().trim();
		}
		else if(localName.equalsIgnoreCase("headPortraitUrl"))
		{
			//头像访问地址
			mExt.headPortraitUrl = buf.toString().trim();
		}
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("userExtList"))
		{
			//用户头像列表
			if(mUserExtList == null)
			{
				// Kept if already built, so repeated userExtList tags append to one list.
				mUserExtList = new UserExtList();
			}
		}
		else if(localName.equalsIgnoreCase("userExt"))
		{
			//创建用户头像对象，并且添加到列表中
			mExt = new UserInfoExt();
			mUserExtList.userExtList.add(mExt);
		}
	}

}
