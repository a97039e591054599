/*
 * Fills a single UserOrder, created with the handler, from an order response. parseElement matches
 * tag names case-insensitively and copies trimmed text, converting order id, amount and status
 * with Long.valueOf while keeping product id, channel, URL and times as strings.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.UserOrder;

import org.xml.sax.SAXException;

public class UserOrderHandler extends BaseXmlHandler {
	public UserOrder userOrder = new UserOrder();

	@Override
	public void parseElement(String uri, String localName, String name)
			throws SAXException {
		super.parseElement(uri, localName, name);
		
		if("saleProdOrderId".equalsIgnoreCase(localName)) {
			// Numeric tags must hold an optionally signed integer after trimming; otherwise
			// Long.valueOf throws NumberFormatException, which propagates out of parseElement.
			userOrder.saleProdOrderId = Long.valueOf(buf.toString().trim());
		} else if("payUrl".equalsIgnoreCase(localName)) {
			userOrder.payUrl = buf.toString().trim();
		} else if("realPayMoney".equalsIgnoreCase(localName)) {
			userOrder.realPayMoney = Long.valueOf(buf.toString().trim());
		} else if("saleProdId".equalsIgnoreCase(localName)) {
			userOrder.saleProdId = buf.toString().trim();
		} else if("payChannel".equalsIgnoreCase(localName)) {
			userOrder.payChannel = buf.toString().trim();
		} else if("orderStatus".equalsIgnoreCase(localName)) {
			userOrder.orderStatus = Long.valueOf(buf.toString().trim());
		} else if("createTime".equalsIgnoreCase(localName)) {
			userOrder.createTime = buf.toString().trim();
		} else if("beginTime".equalsIgnoreCase(localName)) {
			userOrder.beginTime = buf.toString().trim();
		} else if("endTime".equalsIgnoreCase(localName)) {
			userOrder.endTime = buf.toString().trim();
		}
		
		
	}
	
	
	
}
