/*
 * Looks up several users in one POST to getBatchUserInfo.action and returns the list parsed by
 * UserInfoExtHandler. execute delegates to getBatchUserInfo, which sends, checks cancellation and
 * a missing body, parses, and closes the stream. It then returns the list or raises the server's
 * error.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UserInfoExtHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetBatchUserInfoRequest extends ApiRequest {
	
	public GetBatchUserInfoRequest(String phoneNumbers){
		super("POST");
		// The phoneNumbers string is sent as one account parameter; the constructor neither splits
		// nor validates it.
		setRequestParam("account", phoneNumbers);
	}

	public List<UserInfoExt> getBatchUserInfo(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(session ,"getBatchUserInfo.action");
		
		InputStream inputStream = send("https://rest.storage.example/getBatchUserInfo.action");
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(inputStream == null)
			throw new ECloudResponseException("No response content!");
		
		UserInfoExtHandler handler = new UserInfoExtHandler();
		XmlParsers.parser(handler,inputStream);
		inputStream.close();
		
		// The returned list is the handler's own userInfoList field, handed back as it is.
		if(handler.succeeded()){
			return handler.userInfoList;
		}
		
		throw new ECloudResponseException(handler.status.mCode,handler.status.mMessage);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return getBatchUserInfo(session);
	}

}
