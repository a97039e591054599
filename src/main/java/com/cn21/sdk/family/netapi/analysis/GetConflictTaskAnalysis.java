/*
 * Parses a conflict task. confictTaskInfo starts a ConflictTask, and each subTask starts a
 * ConflictTaskInfo appended to its taskInfos. parseElement writes task-level fields to info and
 * sub-task fields to the most recent ConflictTaskInfo.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.ConflictTask;
import com.cn21.sdk.family.netapi.bean.ConflictTaskInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetConflictTaskAnalysis extends ErrorAnalysis {
	
	public ConflictTask info;
	
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equalsIgnoreCase("confictTaskInfo")){
			
			// A new confictTaskInfo replaces info, together with any sub-tasks gathered so far.
			info = new ConflictTask();
		}else if(localName.equalsIgnoreCase("subTask")){
			task = new ConflictTaskInfo();
			// The sub-task is added before its fields are parsed, so later writes through task
			// update the entry already in the list.
			info.taskInfos.add(task);
		}
	}
	
	 @Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		
		// Every taskId goes to info; sub-task fields are matched by their own element
		// names.
		if(localName.equalsIgnoreCase("taskId")){
			info.taskId = (buf.toString().trim());
		}else if(localName.equalsIgnoreCase("targetFolderId")){
			info.targetFolderId = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("taskType")){
			info.taskType = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("fileId")){
			// Needs a subTask to have started. fileId, fileName, isFolder, dealWay and isConflict
			// always go to the latest one.
			task.fileId = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("fileName")){
			task.fileName = (buf.toString().trim());
		}else if(localName.equalsIgnoreCase("isFolder")){
			task.isFolder = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("dealWay")){
			task.dealWay = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("isConflict")){
			task.isConflict = Long.valueOf(buf.toString().trim());
		}
		
	}	 
	 
	 /**
	  * Current sub-task, shared between startElement and parseElement.
	  */
	 ConflictTaskInfo task;
}
