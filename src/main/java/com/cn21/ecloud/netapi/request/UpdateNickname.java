/*
 * Builds a POST request that changes the user's nickname and returns the updated extended user
 * info. updateUserInfoExt sends to the updateUserInfoExt.action endpoint, which UpdateSafeMobile
 * also uses with different parameters; only nickname is set here. The reply is parsed with
 * UserInfoExtParser, returning userInfoExt on success or throwing ECloudResponseException with the
 * server's code and message.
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

public class UpdateNickname extends ApiRequest{

	public UpdateNickname(String nickname){
		super("POST");
		
		setRequestParam("nickname", nickname);
	}
	
	public UserInfoExt updateUserInfoExt(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		//为http Request加上认证信息
		addUrlParam(session, "updateUserInfoExt.action");
		//发送
		InputStream sr = send("https://service.example/updateUserInfoExt.action");
		
		// Cancellation is checked before the null-body check, so a cancelled call reports
		// CancellationException whatever send returned.
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		if (sr == null) {
			throw new ECloudResponseException("No response content!");
		}
				
		// The stream is closed once parsing returns, and success or failure is then read from the
		// parser rather than from the stream.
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
