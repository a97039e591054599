/*
 * Places an order through a GET to the order createOrder action, and returns the UserOrder parsed
 * from the XML reply. The constructor sends contract, amount, pay type and pay mode as decimal
 * text along with bankId, and adds remarks only when present. createOrder adds session URL
 * parameters and sends, checks for cancellation and an empty reply, parses with UserOrderHandler
 * and raises the server's code and message on failure.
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

/**
 * 创建订单
 */
public class CreateOrder extends ApiRequest{
	
	public CreateOrder(long contractId, long realPayMoney, long payType, long payModeId, String bankId, String remarks){
		super("GET");
		setRequestParam("contractId", String.valueOf(contractId));
		// realPayMoney is passed through unchanged, so 1500 goes out as "1500" with no unit
		// conversion here.
		setRequestParam("realPayMoney", String.valueOf(realPayMoney));
		setRequestParam("payType", String.valueOf(payType));
		setRequestParam("payModeId", String.valueOf(payModeId));
		setRequestParam("bankId", bankId);
		// TextUtils.isEmpty is true for both null and empty remarks, so "" sends no remarks
		// parameter.
		if(!TextUtils.isEmpty(remarks)){
			setRequestParam("remarks", remarks);
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return createOrder(session);
	}
	
	public UserOrder createOrder(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(session, "order/createOrder.action");
		InputStream in = send("https://backend.example/order/createOrder.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in==null) {
			throw new ECloudResponseException("No response content!");
		}
		UserOrderHandler userOrderHandler = new UserOrderHandler();
		XmlParsers.parser(userOrderHandler, in);
		in.close();
		if(!userOrderHandler.succeeded())
			throw new ECloudResponseException(
					userOrderHandler.status.mCode, userOrderHandler.status.mMessage);
		
		return userOrderHandler.userOrder;
	}

}
