/*
 * Writes an ActionReport as an XML document through Android's pull serializer. The public build
 * method opens the document and an actionReport root. It then calls the private builders in a
 * fixed order: client info once, one flow element per FlowBean, one action element per Action, and
 * an optional config element last. Each builder writes a wrapper tag holding entry children, where
 * the key attribute names the field and the text holds its value. A new serializer is created for
 * each build call and passed to the builders, so they only run between startDocument and
 * endDocument.
 */
package com.cn21.sdk.ecloud.netapi.report.util;

import android.util.Xml;

import com.cn21.sdk.ecloud.netapi.report.bean.Action;
import com.cn21.sdk.ecloud.netapi.report.bean.ActionReport;
import com.cn21.sdk.ecloud.netapi.report.bean.ClientInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.ConfigInfo;
import com.cn21.sdk.ecloud.netapi.report.bean.FlowBean;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class ReportXmlBuilder {
	
	private void buildAction(XmlSerializer serializer, Action action)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Entries follow the iteration order of the action's map, and entrySet is read without a
		// check, so build passes only actions whose map is non-null.
		serializer.startTag(null, "action");
		for(Map.Entry<String, String> entry : action.values.entrySet())
		{
			serializer.startTag(null, "entry");
			serializer.attribute(null, "key", entry.getKey());
			serializer.text(entry.getValue());
			serializer.endTag(null, "entry");
		}
		serializer.endTag(null, "action");
	}
	
	private void buildClientInfo(XmlSerializer serializer, ClientInfo clientInfo)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// Always writes the same ten keys in the same order, and any null field becomes an empty
		// string so that every key appears; for example, a null imsi gives an entry with key imsi
		// and empty text.
		serializer.startTag(null, "client");
		
		//appKey
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "appKey");
		serializer.text(clientInfo.appKey == null ? "":clientInfo.appKey);
		serializer.endTag(null, "entry");
		
		//clientId
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "clientId");
		serializer.text(clientInfo.clientId == null ? "" : clientInfo.clientId);
		serializer.endTag(null, "entry");
		
		//clientModel
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "clientModel");
		serializer.text(clientInfo.clientModel == null ? "" : clientInfo.clientModel);
		serializer.endTag(null, "entry");
		
		//clientType
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "clientType");
		serializer.text(clientInfo.clientType == null ? "":clientInfo.clientType);
		serializer.endTag(null, "entry");
		
		//clientVersion
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "clientVersion");
		serializer.text(clientInfo.clientVersion == null ? "":clientInfo.clientVersion);
		serializer.endTag(null, "entry");
		
		//imei
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "imei");
		serializer.text(clientInfo.imei == null ? "":clientInfo.imei);
		serializer.endTag(null, "entry");
		
		//imsi
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "imsi");
		serializer.text(clientInfo.imsi == null ? "":clientInfo.imsi);
		serializer.endTag(null, "entry");
		
		//osVersion
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "osVersion");
		serializer.text(clientInfo.osVersion == null ? "":clientInfo.osVersion);
		serializer.endTag(null, "entry");
		
		//pluginType
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "pluginType");
		serializer.text(clientInfo.pluginType==null?"":clientInfo.pluginType);
		serializer.endTag(null, "entry");
		
		//userAccount
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "userAccount");
		serializer.text(clientInfo.userAccount==null?"":clientInfo.userAccount);
		serializer.endTag(null, "entry");
		
		serializer.endTag(null, "client");
	}
	
	private void buildConfig(XmlSerializer serializer, ConfigInfo configInfo)
			throws IllegalArgumentException, IllegalStateException, IOException {
		// As with actions, entries mirror the map's iteration order, and build calls this only
		// when both configInfo and its map are non-null.
		serializer.startTag(null, "config");
		for(Map.Entry<String, String> entry : configInfo.values.entrySet())
		{
			serializer.startTag(null, "entry");
			serializer.attribute(null, "key", entry.getKey());
			serializer.text(entry.getValue());
			serializer.endTag(null, "entry");
		}
		serializer.endTag(null, "config");
	}
	
	private void buildFlowInfo(XmlSerializer serializer, FlowBean flowInfo)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag(null, "flow");
		
		//downloadDataFlow
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "downloadDataFlow");
		// Counters are converted with + "", which never gives null, so unlike networkAccessMode
		// and telecomsOperator they need no empty-string fallback.
		serializer.text(flowInfo.downloadDataFlow + "");
		serializer.endTag(null, "entry");
		
		//downloadFileCount
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "downloadFileCount");
		serializer.text(flowInfo.downloadFileCount + "");
		serializer.endTag(null, "entry");
		
		//networkAccessMode
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "networkAccessMode");
		serializer.text(flowInfo.networkAccessMode == null ? "":flowInfo.networkAccessMode);
		serializer.endTag(null, "entry");
		
		//telecomsOperator
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "telecomsOperator");
		serializer.text(flowInfo.telecomsOperator == null ? "":flowInfo.telecomsOperator);
		serializer.endTag(null, "entry");
		
		//uploadDataFlow
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "uploadDataFlow");
		serializer.text(flowInfo.uploadDataFlow + "");
		serializer.endTag(null, "entry");
		
		//uploadFileCount
		serializer.startTag(null, "entry");
		serializer.attribute(null, "key", "uploadFileCount");
		serializer.text(flowInfo.uploadFileCount + "");
		serializer.endTag(null, "entry");
		
		serializer.endTag(null, "flow");
	}
	
	/**
	 * The caller owns os and picks the encoding; the output is the root element with client, flow,
	 * action and config children in that order.
	 */
	public void build(ActionReport reportInfo, OutputStream os, String encoding) throws IllegalArgumentException, IllegalStateException, IOException
	{
		// A null report is rejected before a serializer is created, so nothing has been written to
		// the stream at that point.
		if(reportInfo == null)
			throw new IllegalArgumentException("reportInfo must not null");
		XmlSerializer serializer = Xml.newSerializer();
		// The same encoding names both the output charset and the charset in the XML declaration,
		// which keeps the two consistent.
		serializer.setOutput(os, encoding);
		serializer.startDocument(encoding, null);
		serializer.startTag(null, "actionReport");
		{
			//设备相关信息
			if(reportInfo.clientInfo == null)
				throw new IllegalArgumentException("ActionReport.clientInfo must not null");
			// clientInfo is checked only after startDocument and the root start tag have been
			// issued, so an exception here leaves earlier output in place.
			buildClientInfo(serializer, reportInfo.clientInfo);
			//流量统计
			if (reportInfo.flowInfos!=null) {
				// A null list writes no flow elements; otherwise each FlowBean gets its own flow
				// element, in list order.
				for(FlowBean flow : reportInfo.flowInfos){
					buildFlowInfo(serializer, flow);
				}
			}
			
			if (reportInfo.actions!=null) {
				for(Action action:reportInfo.actions){
					// An action with a null map is dropped, rather than written as an empty action
					// element.
					if(action.values != null)
						buildAction(serializer, action);
				}
			}
			
			
			//配置信息
			if(reportInfo.configInfo != null && reportInfo.configInfo.values != null)
				buildConfig(serializer, reportInfo.configInfo);
		}
		// Closing the root here places the optional config element, when written, as the last
		// child.
		serializer.endTag(null, "actionReport");
		// endDocument closes any tags still open and flushes; closing os is left to the caller.
		serializer.endDocument();
	}
	
}
