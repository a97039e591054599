/*
 * Collects audit members from a group membership response. startElement creates the list on
 * auditGroupMemberListResp and a fresh AuditMember on each auditMember. parseElement fills that
 * member from trimmed buf text, and the member joins the list only when parseElement sees the
 * auditMember tag itself. A member's fields must come after its own start tag, since each start
 * replaces auditMember.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.AuditGroupMemberList;
import com.cn21.ecloud.analysis.bean.AuditMember;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AuditGroupMemberHandler extends BaseXmlHandler {

	/**
	 * Stays null when the document has no auditGroupMemberListResp element; members and count are
	 * then not stored anywhere.
	 */
	public AuditGroupMemberList groupMemberList ;
	public AuditMember auditMember;
	
	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);
		
		if("userAccount".equalsIgnoreCase(localName)) {
			auditMember.userAccount = buf.toString().trim();
		} else if ("userId".equalsIgnoreCase(localName)) {
			auditMember.userId = Long.valueOf(buf.toString().trim());
		} else if("nickname".equalsIgnoreCase(localName)) {
			auditMember.nickName = buf.toString().trim();
		} else if("groupSpaceId".equalsIgnoreCase(localName)) {
			auditMember.groupSpaceId = Long.valueOf(buf.toString().trim());
		} else if("taskId".equalsIgnoreCase(localName)) {
			auditMember.taskId = buf.toString().trim();
		} else if("joinMsg".equalsIgnoreCase(localName)) {
			auditMember.joinMsg = buf.toString().trim();
		} else if("icon".equalsIgnoreCase(localName)) {
			auditMember.icon = buf.toString().trim();
		} else if("auditMember".equalsIgnoreCase(localName)) {
			if(groupMemberList != null){
				groupMemberList.addGroupMember(auditMember);
			}
		} else if("count".equals(localName)){
			if(groupMemberList != null){
				groupMemberList.count = Integer.valueOf(buf.toString().trim());
			}
		}
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if("auditGroupMemberListResp".equalsIgnoreCase(localName)) {
			groupMemberList = new AuditGroupMemberList();
		} else if("auditMember".equalsIgnoreCase(localName)) {
			auditMember = new AuditMember();
		}
	}

}
