/*
 * Turns a message list response into a UserMessage. Each userMsg start creates currentMsg, and
 * parseElement fills its fields from trimmed text. When parseElement sees userMsg it appends the
 * message to a private list, and when it sees messageList it hands that list to userMessage. The
 * extInfo field carries JSON, which parseExtInfo decodes into an ExtInfo object.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.analysis.bean.UserMessage.UserMsg;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserMessageHandler extends BaseXmlHandler {
	public UserMessage userMessage = new UserMessage();
	private UserMsg currentMsg;
	
	/**
	 * Attached to userMessage only when messageList reaches parseElement; without that element,
	 * userMessage.userMsgList keeps whatever UserMessage gave it.
	 */
	private List<UserMsg> userMsgList = new ArrayList<UserMsg>();

	/**
	 * Returns null only for null input; otherwise it returns an ExtInfo, even when the JSON is
	 * malformed, in which case the error is logged and no fields are set. For example, {"fId":12}
	 * sets fileId to 12 and leaves the other three fields untouched.
	 */
	private UserMessage.UserMsg.ExtInfo parseExtInfo(String extInfoJson) {
		UserMessage.UserMsg.ExtInfo resultExtInfo = null;
		if (extInfoJson == null)
			return null;

		resultExtInfo = new UserMessage.UserMsg.ExtInfo();
		try {
			JSONObject jObj = new JSONObject(extInfoJson);
			
			// has() guards each key, so an absent key leaves its field as it was instead of
			// writing optLong's default 0.
			if(jObj.has("gId"))
				resultExtInfo.groupSapceId = jObj.optLong("gId");
			if(jObj.has("fId"))
				resultExtInfo.fileId = jObj.optLong("fId");
			if(jObj.has("sid"))
				resultExtInfo.subtypeId = jObj.optLong("sid");
			if(jObj.has("shId"))
				resultExtInfo.shareId = jObj.optLong("shId");
		} catch (JSONException e) {
			CommonUtils.logException(e);
		}

		return resultExtInfo;
	}
	
	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);

		if("id".equalsIgnoreCase(localName)) {
			currentMsg.id = buf.toString().trim();
		} else if("title".equalsIgnoreCase(localName)) {
			currentMsg.title = buf.toString().trim();
		} else if("content".equalsIgnoreCase(localName)) {
			currentMsg.content = buf.toString().trim();
		} else if("location".equalsIgnoreCase(localName)) {
			currentMsg.location = Long.valueOf(buf.toString().trim());
		} else if("url".equalsIgnoreCase(localName)) {
			currentMsg.url = buf.toString().trim();
		} else if("readTime".equalsIgnoreCase(localName)) {
			currentMsg.readTime = buf.toString().trim();
		} else if("readStatus".equalsIgnoreCase(localName)) {
			currentMsg.readStatus = Long.valueOf(buf.toString().trim());
		} else if("createTime".equalsIgnoreCase(localName)) {
			currentMsg.createTime = buf.toString().trim();
		} else if("source".equalsIgnoreCase(localName)) {
			currentMsg.source = Long.valueOf(buf.toString().trim());
		} else if("count".equalsIgnoreCase(localName)) {
			// count goes to the top-level UserMessage, not to the current message.
			userMessage.count = Long.valueOf(buf.toString().trim());
		} else if("extInfo".equalsIgnoreCase(localName)) {
			// The trimmed text is decoded as JSON by parseExtInfo.
			currentMsg.extInfo = parseExtInfo(buf.toString().trim());
		} else if("userMsg".equalsIgnoreCase(localName)) {
			// The same currentMsg object is stored; a later userMsg start replaces the reference,
			// not the stored entry.
			userMsgList.add(currentMsg);
		} else if("messageList".equalsIgnoreCase(localName)) {
			userMessage.userMsgList = userMsgList;
		}
			
		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if("userMsg".equalsIgnoreCase(localName)) {
			currentMsg = new UserMsg();
		}
		
		
	}

	
}
