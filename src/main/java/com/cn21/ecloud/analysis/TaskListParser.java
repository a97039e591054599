/*
 * Parses a task list XML into a TaskList of TaskInfo entries. Start tags open objects: tasklist
 * creates the list, task creates a new TaskInfo and paramlist creates a new ParamList. End tags
 * close them in reverse order. The id and type elements fill the task and the other leaf elements
 * fill the current parameter list. The end of paramlist attaches that list to the task, and the
 * end of task adds the task to the list.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.TaskInfo;
import com.cn21.ecloud.analysis.bean.TaskList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TaskListParser extends BaseXmlHandler {
    /**
     * The task under construction, replaced at each task start tag and handed to taskList at its
     * end tag.
     */
    private TaskInfo currentTask;
    /**
     * The parameter list under construction. It is attached to currentTask only when its paramlist
     * element ends, so a task without one keeps its default paramlist.
     */
    private TaskInfo.ParamList currentParamList;
    
    public TaskList taskList;
    
    @Override
    public void parseElement(String element, String qName, String name)
            throws SAXException {
        super.parseElement(element, qName, name);
        if ("id".equalsIgnoreCase(qName)) {
        	currentTask.id = buf.toString().trim();
        } else if ("type".equalsIgnoreCase(qName)) {
        	currentTask.type = buf.toString().trim();
        } else if ("name".equalsIgnoreCase(qName)) {
        	// Any name element is stored in the current parameter list wherever it appears, so
        	// name and the fields below need a paramlist to have been opened first.
        	currentParamList.name = buf.toString().trim();
        } else if ("account".equalsIgnoreCase(qName)) {
        	currentParamList.account = buf.toString().trim();
        } else if ("expiredate".equalsIgnoreCase(qName)) {
        	currentParamList.expiredate = buf.toString().trim();
        } else if ("fromTime".equalsIgnoreCase(qName)) {
        	currentParamList.fromTime = buf.toString().trim();
        } else if ("toTime".equalsIgnoreCase(qName)) {
        	currentParamList.toTime = buf.toString().trim();
        } else if ("taskId".equalsIgnoreCase(qName)) {
        	currentParamList.taskId = buf.toString().trim();
        } else if ("title".equalsIgnoreCase(qName)) {
        	currentParamList.title = buf.toString().trim();
        } else if ("content".equalsIgnoreCase(qName)) {
        	currentParamList.content = buf.toString().trim();
        } else if ("iconUrl".equalsIgnoreCase(qName)) {
        	currentParamList.iconUrl = buf.toString().trim();
        } else if ("shareUrl".equalsIgnoreCase(qName)) {
        	currentParamList.shareUrl = buf.toString().trim();
        } else if ("callbackUrl".equalsIgnoreCase(qName)) {
        	currentParamList.callbackUrl = buf.toString().trim();
        } else if ("callbackUrl_WX".equalsIgnoreCase(qName)) {
        	// The _WX, _YX, _WXTL and _YXTL suffixes map to separate callback fields whose names
        	// drop the underscore.
        	currentParamList.callbackUrlWX = buf.toString().trim();
        } else if ("callbackUrl_YX".equalsIgnoreCase(qName)) {
        	currentParamList.callbackUrlYX = buf.toString().trim();
        } else if ("callbackUrl_WXTL".equalsIgnoreCase(qName)) {
        	currentParamList.callbackUrlWXTL = buf.toString().trim();
        } else if ("callbackUrl_YXTL".equalsIgnoreCase(qName)) {
        	currentParamList.callbackUrlYXTL = buf.toString().trim();
        } else if ("paramlist".equalsIgnoreCase(qName)) {
        	currentTask.paramlist = currentParamList;
        } else if ("task".equalsIgnoreCase(qName)) {
            // For the input tasklist, task, id, paramlist, title, end of paramlist, end of task,
            // the list gains one TaskInfo whose paramlist holds that title.
            taskList.addTaskInfo(currentTask);
        }
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException {
        super.startElement(uri, localName, qName, atts);
        if ("tasklist".equalsIgnoreCase(qName)) {
            taskList = new TaskList();
        } else if ("task".equalsIgnoreCase(qName)) {
            currentTask = new TaskInfo();
        } else if ("paramlist".equalsIgnoreCase(qName)) {
            currentParamList = new TaskInfo.ParamList();
        }
    }
    
}
