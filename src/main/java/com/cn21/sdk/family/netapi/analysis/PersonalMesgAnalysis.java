/*
 * Builds a PersonalMessage that holds a list of UserMsg entries. startElement creates the message
 * once and its list once, then creates a new UserMsg at each userMsg element and appends it at
 * once. parseElement writes lastOpT into the message and every other recognised field into the
 * latest userMsg. Elements must arrive in the order message, userMsgList, userMsg, because each
 * step uses the object made by the one before.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.PersonalMessage;
import com.cn21.sdk.family.netapi.bean.UserMsg;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PersonalMesgAnalysis extends ErrorAnalysis{
	public PersonalMessage personalMessage;
	public UserMsg userMsg;
	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		// lastOpT, readStatus and source are converted with Long.valueOf. The other fields,
		// including readTime and createTime, keep the trimmed text.
		if(localName.equalsIgnoreCase("lastOpT")){
			personalMessage.lastOpT=Long.valueOf(super.buf.toString().trim());
		}else if(localName.equalsIgnoreCase("id")){
			userMsg.id=super.buf.toString().trim();
		}else if(localName.equalsIgnoreCase("title")){
			userMsg.title=super.buf.toString().trim();
		}else if(localName.equalsIgnoreCase("content")){
			userMsg.content=super.buf.toString().trim();
		}else if(localName.equalsIgnoreCase("url")){
			userMsg.url=super.buf.toString().trim();
		}else if(localName.equalsIgnoreCase("pictureUrl")){
			userMsg.pictureUrl=super.buf.toString().trim();
		}else if(localName.equalsIgnoreCase("readTime")){
			userMsg.readTime=super.buf.toString().trim();
		}else if(localName.equalsIgnoreCase("readStatus")){
			userMsg.readStatus=Long.valueOf(super.buf.toString().trim());
		}else if(localName.equalsIgnoreCase("createTime")){
			userMsg.createTime=super.buf.toString().trim();
		}else if(localName.equalsIgnoreCase("source")){
			userMsg.source=Long.valueOf(super.buf.toString().trim());
		}
		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes a) throws SAXException {
		super.startElement(uri, localName, qName, a);
		if(localName.equalsIgnoreCase("message")){
			if(personalMessage == null){
				personalMessage = new PersonalMessage();
			}
		}else if(localName.equalsIgnoreCase("userMsgList")){
			// The null checks let repeated message or userMsgList elements extend the existing
			// list instead of replacing it.
			if(personalMessage.userMsgList==null){
				personalMessage.userMsgList=new ArrayList<UserMsg>();
			}
		}else if(localName.equalsIgnoreCase("userMsg")){
			userMsg=new UserMsg();
			personalMessage.userMsgList.add(userMsg);
		}
	}
	

}
