/*
 * Places a speed order through a GET to the speed createSpeedOrder action, and returns the
 * UserOrder parsed from the XML reply. Its parameters and response handling match the plain order
 * request. Contract, amount, pay type and pay mode go as decimal text with bankId, and remarks are
 * added only when non-empty. The reply is parsed with UserOrderHandler.
 */
package com.cn21.ecloud.netapi.request;

import android.text.TextUtils;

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

public class CreateSpeedOrder extends ApiRequest{

	public CreateSpeedOrder(long contractId, long realPayMoney, long payType,
			long payModeId, String bankId, String remarks) {
		super("GET");
		setRequestParam("contractId", String.valueOf(contractId));
		setRequestParam("realPayMoney", String.valueOf(realPayMoney));
		setRequestParam("payType", String.valueOf(payType));
		setRequestParam("payModeId", String.valueOf(payModeId));
		setRequestParam("bankId", bankId);
		// Both null and empty remarks skip the parameter, since TextUtils.isEmpty is true for
		// each.
		if(!TextUtils.isEmpty(remarks)){
			setRequestParam("remarks", remarks);
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return createSpeedOrder(session);
	}
	
	public UserOrder createSpeedOrder(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(session, "speed/createSpeedOrder.action");
		InputStream in = send("https://backend.example/speed/createSpeedOrder.action");
		// Cancellation is tested first and a missing reply second, so the two failures stay
		// distinct.
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in==null) {
			throw new ECloudResponseException("No response content!");
		}
		UserOrderHandler userOrderHandler = new UserOrderHandler();
		XmlParsers.parser(userOrderHandler, in);
		in.close();
		// The stream is closed before a failed status becomes an exception with the server's code
		// and message.
		if(!userOrderHandler.succeeded())
			throw new ECloudResponseException(
					userOrderHandler.status.mCode, userOrderHandler.status.mMessage);
		
		return userOrderHandler.userOrder;
	}

}
