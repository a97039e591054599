/*
 * Exchanges a ymToken for an access token at a fixed HTTPS action: the token goes in as a request
 * parameter, Analysis.parser reads the reply stream into a GetAccessTokenAnalysis, and the parsed
 * bean is returned, or the parsed error code and message are thrown.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.GetAccessTokenAnalysis;
import com.cn21.sdk.gateway.netapi.bean.AccessTokenBean;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetAccessTokenRequest extends RestfulRequest<AccessTokenBean> {
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + "ym/getAccessToken.action";
	private static final String ACTION_NAME = "ym/getAccessToken.action";
	
	public GetAccessTokenRequest(String ymToken) {
		super("POST");
		setRequestParam("ymToken", ymToken);
	}
	
	@Override
	@SneakyThrows
	public AccessTokenBean send(Session session) {
		// Unlike the other fixed-URL requests in this package, no session headers are added before
		// sending.
		InputStream in = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (in == null) {
			throw new GatewayResponseException("No response content!");
		}
	
		GetAccessTokenAnalysis entity = new GetAccessTokenAnalysis();
		Analysis.parser(entity, in);
		in.close();
		
		// The code and message carried into the exception are the ones the parser stored in the
		// analysis object's _error.
		if (!entity.succeeded()) {
			throw new GatewayResponseException(entity._error._code, entity._error._message);
		}
		return entity.accessTokenBean;
	}
}
