/*
 * Looks up one sales order by id and returns it as a UserOrder. The constructor stores the order
 * id. getOrderDetail, reached through execute, adds session data, sends a GET to the order
 * service, and throws on cancellation or an empty body. It then parses the XML with a
 * UserOrderHandler and returns userOrder, or throws with the handler's error code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UserOrderHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UserOrder;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class OrderDetailRequest extends ApiRequest {
	
	public OrderDetailRequest(long saleProdOrderId) {
		super("GET");
		// The id travels as decimal text, so 9001 becomes "9001".
		setRequestParam("saleProdOrderId", String.valueOf(saleProdOrderId));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getOrderDetail(session);
	}
	
	public UserOrder getOrderDetail(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException,
    IOException, CancellationException, IllegalArgumentException{
		
		addUrlParam(apiSession,"order/getOrderDetail.action");
		InputStream inputStream = send("https://api.storage.example/order/getOrderDetail.action");
		if (mbCancelled) {
		    throw new CancellationException();
		}
		if (inputStream == null) {
		    throw new ECloudResponseException("No response content!");
		}
		// The same UserOrderHandler also parses the speed order reply, so both calls yield the
		// same UserOrder type.
		UserOrderHandler userOrderHandler = new UserOrderHandler();
		XmlParsers.parser(userOrderHandler, inputStream);
		inputStream.close();
		if (userOrderHandler.succeeded()) {
		    return userOrderHandler.userOrder;
		}
		throw new ECloudResponseException(userOrderHandler.errorMessage.mCode, userOrderHandler.errorMessage.mMessage);
	}

}
