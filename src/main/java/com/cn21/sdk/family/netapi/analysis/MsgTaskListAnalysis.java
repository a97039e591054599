/*
 * Builds a MsgTaskList from SAX parse events. startElement creates the list once at msgTaskList
 * and appends a fresh MsgTaskInfoBean at each msgTaskInfo. parseElement then fills the most
 * recently appended bean with its taskId and status.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.MsgTaskInfoBean;
import com.cn21.sdk.family.netapi.bean.MsgTaskList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MsgTaskListAnalysis extends ErrorAnalysis {
	public MsgTaskList msgTaskList;
	private MsgTaskInfoBean msgTaskInfoBean;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		if(localName.equalsIgnoreCase("taskId")) {
			msgTaskInfoBean.taskId = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("msgTaskStatus")) {
			// msgTaskStatus must be numeric text, or Long.valueOf throws NumberFormatException.
			msgTaskInfoBean.msgTaskStatus = Long.valueOf(super.buf.toString().trim());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes a) throws SAXException {
		super.startElement(uri, localName, qName, a);

		if(localName.equalsIgnoreCase("msgTaskList")) {
			// Reusing an existing list lets repeated msgTaskList elements accumulate entries.
			if(msgTaskList == null) {
				msgTaskList = new MsgTaskList();
			}
		} else if(localName.equalsIgnoreCase("msgTaskInfo")) {
			msgTaskInfoBean = new MsgTaskInfoBean();
			msgTaskList.msgTaskList.add(msgTaskInfoBean);
		}
	}

}
