/*
 * Looks up a speed order by its sales order id and returns it as a UserOrder. The constructor
 * stores the id. getSpeedOrder, reached through execute, adds session data, sends a GET to the
 * speed service and rejects a cancelled or empty reply. It then parses the XML with a
 * UserOrderHandler and returns userOrder, or throws ECloudResponseException with the handler's
 * error code and message.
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

public class SpeedOrderRequest extends ApiRequest {

	public SpeedOrderRequest(long saleProdOrderId) {
		super("GET");
		// Uses the same saleProdOrderId parameter as the order detail request; only the endpoint
		// differs.
		setRequestParam("saleProdOrderId", String.valueOf(saleProdOrderId));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getSpeedOrder(session);
	}
	
	public UserOrder getSpeedOrder(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException,
    IOException, CancellationException, IllegalArgumentException{
		
		addUrlParam(apiSession, "speed/getSpeedOrder.action");
		InputStream inputStream = send("https://api.storage.example/speed/getSpeedOrder.action");
		if (mbCancelled) {
		    throw new CancellationException();
		}
		if (inputStream == null) {
		    throw new ECloudResponseException("No response content!");
		}
		UserOrderHandler userOrderHandler = new UserOrderHandler();
		XmlParsers.parser(userOrderHandler, inputStream);
		inputStream.close();
		if (userOrderHandler.succeeded()) {
		    return userOrderHandler.userOrder;
		}
		throw new ECloudResponseException(userOrderHandler.errorMessage.mCode, userOrderHandler.errorMessage.mMessage);
	}

}
