/*
 * Parses flow pack status. startElement creates the FlowPackStatusInfo on response, its list on
 * flowPackList and a new FlowPackBean on each flowInfo. parseElement then sets mobile and status
 * on the info, and flowNo, flowName, price and flow on the current bean.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.FlowPackBean;
import com.cn21.sdk.family.netapi.bean.FlowPackStatusInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FlowPackStatusInfoAnalysis extends ErrorAnalysis {
	
	public FlowPackStatusInfo info;
	
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if(localName.equalsIgnoreCase("response")){
			info = new FlowPackStatusInfo();
		}else if(localName.equalsIgnoreCase("flowPackList")){
			// Needs a response element to have started first, because until then info is null.
			info.flowPackList = new ArrayList<FlowPackBean>();
		}else if(localName.equalsIgnoreCase("flowInfo")){
			// Each bean is added to the list before its fields arrive, so later writes through
			// tmpFlowPackBean update the entry already in the list.
			tmpFlowPackBean = new FlowPackBean();
			info.flowPackList.add(tmpFlowPackBean);
		}
	}
	
	 @Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);
		
		if(localName.equalsIgnoreCase("mobile")){
			info.mobile = (buf.toString().trim());
		}else if(localName.equalsIgnoreCase("status")){
			info.status = Integer.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("flowNo")){
			tmpFlowPackBean.flowNo = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("flowName")){
			tmpFlowPackBean.flowName = (buf.toString().trim());
		}else if(localName.equalsIgnoreCase("price")){
			tmpFlowPackBean.price = Long.valueOf(buf.toString().trim());
		}else if(localName.equalsIgnoreCase("flow")){
			tmpFlowPackBean.flow = Long.valueOf(buf.toString().trim());
		}
	}
	 
	 /**
	  * The pack bean currently being filled; it is replaced at each flowInfo start.
	  */
	 private FlowPackBean tmpFlowPackBean;
}
