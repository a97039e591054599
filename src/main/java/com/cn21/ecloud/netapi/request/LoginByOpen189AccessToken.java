/*
 * Builds a GET login request that exchanges an access token plus client and device details for an
 * ApiSession. The constructor stores every argument as a request parameter.
 * loginByOpen189AccessToken sends to a fixed endpoint, checks cancellation, and parses the XML
 * reply with UserLoginParser. It then returns the parsed session or throws with the server's code
 * and message. execute routes the generic request entry point to that method.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UserLoginParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class LoginByOpen189AccessToken extends ApiRequest{
	
	public LoginByOpen189AccessToken(String accessToken, String clientType, String version, 
			 String clientSn, String model, 
			 String osFamily, String osVersion, 
			 String networkAccessMode, String telecomsOperator, 
			 String channelId){
		super("GET");
		
		// All ten arguments are passed through as given, with no null checks here, unlike the
		// optional fields in UpdateGroupSpaceInfo.
		setRequestParam("accessToken", accessToken);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		setRequestParam("channelId", channelId);
	}

	/**
	 * The returned session is the one parsed from the reply, not the argument passed in.
	 */
	public ApiSession loginByOpen189AccessToken(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		InputStream sr = send("https://service.example/loginByOpen189AccessToken.action");
		
		// Cancellation is checked before the null check, so a cancelled call reports
		// CancellationException even when no stream came back.
		if(mbCancelled) {
			throw new CancellationException();
		}
		
		if (sr == null) {
			throw new ECloudResponseException("No response content!");
		}		
		UserLoginParser sr2ClParser = new UserLoginParser();
		XmlParsers.parser(sr2ClParser, sr);
		sr.close();
		
		// A failed reply becomes ECloudResponseException carrying the code and message the parser
		// read.
		if (sr2ClParser.succeeded()) {
			return sr2ClParser.apiClient;
		}
		else {
			throw new ECloudResponseException(sr2ClParser.response.mCode, sr2ClParser.response.mMessage);
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return loginByOpen189AccessToken(session);
	}
}
