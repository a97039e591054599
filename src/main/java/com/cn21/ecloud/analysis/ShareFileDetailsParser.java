/*
 * Parses a shareFileDetails document into one ShareFileDetails, holding counts and status fields
 * as longs, the link and access code as strings, and people as receivers and a single sharer.
 * startElement creates each person and records in currentPersonType which kind is open.
 * parseElement sends userAccount, headPortraitUrl and nickname to that person, and the closing
 * receiver or sharer element attaches it to the details.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.ShareFileDetails;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShareFileDetailsParser extends BaseXmlHandler {
	public ShareFileDetails shareFileDetails;
	private ShareFileDetails.Receiver currentReceiver;
	/**
	 * Chooses the target of the person tags; it keeps its last value after a person closes.
	 */
	private int currentPersonType = 0; // 0接收者，1分享者
	private ShareFileDetails.Sharer currentSharer = null;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		if("viewCount".equalsIgnoreCase(localName)){
			shareFileDetails.viewCount = Long.valueOf(buf.toString().trim());
		}else if("downCount".equalsIgnoreCase(localName)){
			shareFileDetails.downCount = Long.valueOf(buf.toString().trim());
		}else if("dumpCount".equalsIgnoreCase(localName)){
			shareFileDetails.dumpCount = Long.valueOf(buf.toString().trim());
		}else if("reviewStatus".equalsIgnoreCase(localName)){
			shareFileDetails.reviewStatus = Long.valueOf(buf.toString().trim());
		}else if("status".equalsIgnoreCase(localName)){
			shareFileDetails.status = Long.valueOf(buf.toString().trim());
		}else if("shareType".equalsIgnoreCase(localName)){
			shareFileDetails.shareType = Long.valueOf(buf.toString().trim());
		}else if("shareUrl".equalsIgnoreCase(localName)){
			shareFileDetails.shareUrl = buf.toString().trim();
		}else if("accessCode".equalsIgnoreCase(localName)){
			shareFileDetails.accessCode = buf.toString().trim();
		}else if("userAccount".equalsIgnoreCase(localName)){
			// Person tags must sit inside a receiver or sharer element; any value other than 0
			// selects the sharer.
			if(currentPersonType == 0){
				currentReceiver.userAccount = buf.toString().trim();
			}else{
				currentSharer.userAccount = buf.toString().trim();
			}
		}else if("headPortraitUrl".equalsIgnoreCase(localName)){
			if(currentPersonType == 0){
				currentReceiver.headPortraitUrl = buf.toString().trim();
			}else{
				currentSharer.headPortraitUrl = buf.toString().trim();
			}
		}else if("nickname".equalsIgnoreCase(localName)){
			if(currentPersonType == 0){
				currentReceiver.nickname = buf.toString().trim();
			}else{
				currentSharer.nickname = buf.toString().trim();
			}
		}else if("receiver".equalsIgnoreCase(localName)){
			// A receiver is added only when it closes, and each receiver start makes a fresh
			// object, so duplicates become separate entries.
			shareFileDetails.receivers.add(currentReceiver);
		}else if("sharer".equalsIgnoreCase(localName)){
			// Only one sharer is kept; a later sharer element replaces the earlier one.
			shareFileDetails.sharer = currentSharer;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("shareFileDetails".equalsIgnoreCase(localName)){
			shareFileDetails = new ShareFileDetails();
		}else if("receiver".equalsIgnoreCase(localName)){
			currentPersonType = 0;
			currentReceiver = new ShareFileDetails.Receiver();
		}else if("sharer".equalsIgnoreCase(localName)){
			currentPersonType = 1;
			// Sharer is an inner class created through shareFileDetails, so it must appear inside
			// shareFileDetails, while Receiver is a static nested class and needs no outer
			// instance.
			currentSharer = shareFileDetails.new Sharer();
		}
	}
		
}
