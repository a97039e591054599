/*
 * Fills a UserOrder from an order reply. The order id, amount and status are parsed as longs.
 * saleProdId, payChannel, payUrl and the three time fields are kept as trimmed strings with no
 * date parsing.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.UserOrder;

import org.xml.sax.SAXException;

public class UserOrderAnalysis extends ErrorAnalysis {

	/**
	 * Created along with the analyzer, so it is never null.
	 */
	public UserOrder userOrder = new UserOrder();
	
	@Override
	public void parseElement(String uri, String localName, String name) throws SAXException {
		super.parseElement(uri, localName, name);
		
		if (localName.equalsIgnoreCase("saleProdOrderId")) {
			this.userOrder.saleProdOrderId = Long.valueOf(buf.toString()
					.trim());
		}
		else if (localName.equalsIgnoreCase("payUrl")) {
			this.userOrder.payUrl = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("realPayMoney")) {
			// Parsed as a long, so a value with decimals such as "12.50" throws
			// NumberFormatException.
			this.userOrder.realPayMoney = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("saleProdId")) {
			this.userOrder.saleProdId = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("payChannel")) {
			this.userOrder.payChannel = buf.toString().trim();
		}

		else if (localName.equalsIgnoreCase("orderStatus")) {
			this.userOrder.orderStatus = Long.valueOf(buf.toString().trim());
		}
		else if (localName.equalsIgnoreCase("createTime")) {
			// The times are stored exactly as sent, so any date format is left to the caller.
			this.userOrder.createTime = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("beginTime")) {
			this.userOrder.beginTime = buf.toString().trim();
		}
		else if (localName.equalsIgnoreCase("endTime")) {
			this.userOrder.endTime = buf.toString().trim();
		}
	}
}
