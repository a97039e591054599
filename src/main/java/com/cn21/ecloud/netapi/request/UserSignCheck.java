/*
 * Sends a GET request to mkt/userSignCheck.action and returns the parsed UserSignCheckResult. It
 * follows the same flow as UserSign: session URL parameters, send, a cancellation check and an
 * empty-body check, then a UserSignCheckHandler parse. Finally it returns signCheckResult or
 * throws with the server's code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UserSignCheckHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserSignCheck extends ApiRequest{
	public UserSignCheck(){
		super("GET");
	}

	public UserSignCheckResult userSignCheck(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{		
		//为http Request加上认证信息
		addUrlParam(session, "mkt/userSignCheck.action");
		//发送
		InputStream sr = send("https://service.example/mkt/userSignCheck.action");
		
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		// A missing body is an error here, unlike UploadSpeedNotification, where it counts as
		// success.
		if (sr == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		UserSignCheckHandler sr2ClParser = new UserSignCheckHandler();
		XmlParsers.parser(sr2ClParser, sr);
		sr.close();
		
		// succeeded() chooses between returning signCheckResult and throwing with response.mCode
		// and mMessage.
		if (sr2ClParser.succeeded()) {
			return sr2ClParser.signCheckResult;
		}
		else {
			throw new ECloudResponseException(sr2ClParser.response.mCode, sr2ClParser.response.mMessage);
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return userSignCheck(session);
	}
}
