/*
 * Requests an application token for a given appId with a GET to getAppToken.action. The XML reply
 * is parsed with AccessTokenHandler into an AccessTokenBean, which execute returns.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.AccessTokenHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.AccessTokenBean;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

//获取APPToken
public final class GetAppTokenRequest extends ApiRequest {

	public GetAppTokenRequest(String appId){
		super("GET");
		// appId is passed to setRequestParam unchanged; the constructor does not inspect it.
		setRequestParam("appId", appId);
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return getAppToken(session);
	}

	public AccessTokenBean getAppToken( ApiSession session ) throws ECloudResponseException, ClientProtocolException,
										IOException, CancellationException, IllegalArgumentException {
		  
		addUrlParam( session , "getAppToken.action" );
		
		InputStream stream = send("https://rest.storage.example/getAppToken.action");
					
		// Cancellation is tested first, so a cancelled call throws CancellationException even if a
		// body arrived, and no parsing is done.
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(stream == null){
			throw new ECloudResponseException("No response content!");
		}
		
		AccessTokenHandler accessTokenHandler = new AccessTokenHandler();
		XmlParsers.parser(accessTokenHandler, stream);
		stream.close();
		
		// Only a succeeded status yields the token bean. Otherwise the server's code and message
		// are raised as an ECloudResponseException.
		if( accessTokenHandler.succeeded()){			
			return accessTokenHandler.accessTokenBean;
		}
		
		throw new ECloudResponseException(accessTokenHandler.status.mCode, accessTokenHandler.status.mMessage);
	}

}
