/*
 * Sends a GET request to mkt/userSign.action and returns the parsed UserSignResult. userSign adds
 * session URL parameters, sends, and checks cancellation and an empty reply before parsing with
 * UserSignHandler. On success it returns signResult; otherwise it throws ECloudResponseException
 * with the code and message the parser read.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UserSignHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UserSignResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserSign extends ApiRequest{
	public UserSign(){
		super("GET");
	}
	
	public UserSignResult userSign(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{		
		//为http Request加上认证信息
		addUrlParam(session, "mkt/userSign.action");
		//发送
		InputStream sr = send("https://service.example/mkt/userSign.action");
		
		// Cancellation is checked first, so a cancelled call never reaches the parser even if a
		// stream came back.
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		if (sr == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		// The stream is closed once parsing returns; an exception from parsing propagates to the
		// caller.
		UserSignHandler sr2ClParser = new UserSignHandler();
		XmlParsers.parser(sr2ClParser, sr);
		sr.close();
		
		if (sr2ClParser.succeeded()) {
			// This assumes that signResult is filled whenever succeeded() is true.
			return sr2ClParser.signResult;
		}
		else {
			throw new ECloudResponseException(sr2ClParser.response.mCode, sr2ClParser.response.mMessage);
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return userSign(session);
	}
}
