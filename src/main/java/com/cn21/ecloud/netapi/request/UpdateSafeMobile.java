/*
 * Builds a POST request that sets the account's safe mobile number together with its verification
 * code and returns updated extended user info. It shares the updateUserInfoExt.action endpoint and
 * the UserInfoExtParser handling with UpdateNickname; only the request parameters differ.
 * updateUserInfoExt adds session URL parameters, sends, checks cancellation and rejects an empty
 * response. It then returns the parsed userInfoExt or throws with the server's code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.UserInfoExtParser;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UpdateSafeMobile extends ApiRequest{
	
	public UpdateSafeMobile(String safeMobile, String safeMobileVerifyCode){
		super("POST");
		
		// The number and its code go out together in the same request.
		setRequestParam("safeMobile", safeMobile);
		setRequestParam("safeMobileVerifyCode", safeMobileVerifyCode);
	}
	
	public UserInfoExt updateUserInfoExt(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		//为http Request加上认证信息
		addUrlParam(session, "updateUserInfoExt.action");
		//发送
		InputStream sr = send("https://service.example/updateUserInfoExt.action");
		
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		// A null stream means no body came back and is reported with a fixed message rather than a
		// server code.
		if (sr == null) {
			throw new ECloudResponseException("No response content!");
		}
				
		UserInfoExtParser sr2ClParser = new UserInfoExtParser();
		XmlParsers.parser(sr2ClParser, sr);
		sr.close();
		
		if (sr2ClParser.succeeded()) {
			return sr2ClParser.userInfoExt;
		}
		else {
			throw new ECloudResponseException(sr2ClParser.response.mCode, sr2ClParser.response.mMessage);
		}
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return updateUserInfoExt(session);
	}
}
