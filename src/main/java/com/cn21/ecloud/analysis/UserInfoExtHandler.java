/*
 * Builds a list of UserInfoExt from a user list response. startElement creates the list on
 * userList and appends a new entry on each user start. parseElement then copies the account,
 * nickname and avatar URL into that newest entry.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserInfoExt;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserInfoExtHandler extends BaseXmlHandler {


	/**
	 * Created on the first userList and reused by later ones, so repeated userList elements
	 * collect into one list.
	 */
	public List<UserInfoExt> userInfoList = null;
	private UserInfoExt userInfo;

	//UserAccount ,NickName ,HeadPortraitUrl
	
	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);
		
		if("userAccount".equalsIgnoreCase(localName)) {
			// The userAccount element feeds the loginName field.
			userInfo.loginName = buf.toString().trim();
		} else if("headPortraitUrl".equalsIgnoreCase(localName)){
			userInfo.headPortraitUrl = buf.toString().trim();
		} else if("nickname".equalsIgnoreCase(localName)){
			userInfo.nickname = buf.toString().trim();
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("userList".equalsIgnoreCase(localName)) {
			if(userInfoList == null)
				userInfoList = new ArrayList<UserInfoExt>();
			
		} else if("user".equalsIgnoreCase(localName)) {
			userInfo = new UserInfoExt();
			userInfoList.add(userInfo);
		}
	}

}
