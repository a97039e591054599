/*
 * Sends a GET logout request carrying the session's URL parameters and returns nothing. userLogout
 * closes any returned stream without reading it, then throws CancellationException if the request
 * was cancelled.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserLogout extends ApiRequest{

	public UserLogout(){
		super("GET");
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return userLogout(session);
	}
	
	public Void userLogout(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		
		//为http Request加上认证信息
		addUrlParam(session, "userLogout.action");
		//发送
		InputStream sr = send("https://service.example/userLogout.action");
		
		// Closing comes before the cancel check, so the stream is released even when the call ends
		// in CancellationException.
		if(sr != null){
			sr.close();
		}
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		return null;
	}
}
