/*
 * Sends a GET for one order keyed by a sale product order id and returns it as a UserOrder. The
 * constructor fixes the only query parameter; send adds session headers for the action name, reads
 * the fixed endpoint, parses the body with UserOrderAnalysis and either returns its userOrder or
 * throws the server's error code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.UserOrderAnalysis;
import com.cn21.sdk.family.netapi.bean.UserOrder;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetQosOrder extends RestfulRequest<UserOrder> {
	private static final String ACTION_NAME = "family/qos/getQosOrder.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/qos/getQosOrder.action";

	public GetQosOrder(long saleProdOrderId){
		super("GET");
		// The long id is sent as its decimal text, so 42 becomes saleProdOrderId=42.
		setRequestParam("saleProdOrderId", String.valueOf(saleProdOrderId));
	}
	
	@Override
	public UserOrder send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		// The inherited cancel flag is checked once the call returns, so a cancelled request never
		// reaches parsing.
		if(mbCancelled){throw new CancellationException();}
		if(in == null){
			throw new FamilyResponseException("No response content!");
		}
		UserOrderAnalysis analysis = new UserOrderAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		// The stream was closed on the line above, so a failed reply has already released it
		// before the error is thrown.
		if(!analysis.succeeded()){
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.userOrder;
	}
	

}
