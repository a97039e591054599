/*
 * Builds a POST login request for a merged client that sends an access token and device details
 * and returns a MergedSession. Unlike the plain login, loginMergedClient first adds app headers
 * and session URL parameters for the login4MergedClient.action path. It then sends, checks
 * cancellation and parses the XML reply with MergedSessionParser. It returns the parsed
 * mergedSession or throws with the server's code and message. execute delegates to
 * loginMergedClient.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.MergedSessionParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.bean.MergedSession;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;
import com.cn21.sdk.family.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class MergedClientLogin extends ApiRequest{
	
	public MergedClientLogin(String accessToken, String clientType, String version, 
			 String clientSn, String model, 
			 String osFamily, String osVersion, 
			 String networkAccessMode, String telecomsOperator, 
			 String channelId){
		super("POST");
		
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
	
	public MergedSession loginMergedClient(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		// Headers and URL parameters are attached to mHttpRequest before send, so they are part of
		// the dispatched request; the action name given here matches the endpoint path.
		HelperUtil.addAppHeaders(mHttpRequest, null, null, "login4MergedClient.action");
		addUrlParam(session, "login4MergedClient.action");
		
		
		//发送
		InputStream sr = send("https://service.example/login4MergedClient.action");
		
		// Cancellation wins over a missing body: a cancelled call throws CancellationException
		// even if sr is null.
		if(mbCancelled) {
			throw new CancellationException();
		}
		
		if (sr == null) {
			throw new ECloudResponseException("No response content!");
		}		
		// The stream is closed only after parsing finishes; the parser's succeeded() then picks
		// between returning mergedSession and throwing.
		MergedSessionParser sr2ClParser = new MergedSessionParser();
		XmlParsers.parser(sr2ClParser, sr);
		sr.close();
		
		if (sr2ClParser.succeeded()) {
			return sr2ClParser.mergedSession;
		}
		else {
			throw new ECloudResponseException(sr2ClParser.response.mCode, sr2ClParser.response.mMessage);
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return loginMergedClient(session);
	}

}
