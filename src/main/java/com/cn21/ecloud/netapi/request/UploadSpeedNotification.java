/*
 * Posts an upload speed report to a caller-supplied server, signed through a Sig header, and
 * returns nothing. The constructor builds the full URI from the base URL and wraps the body in a
 * StringEntity. uploadSpeedNotification adds session URL parameters, sets the header and entity,
 * and sends. Unlike most requests here, an empty response is accepted; a body, when present, is
 * parsed only to detect a server error.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.BaseXmlHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.StringEntity;

public class UploadSpeedNotification extends ApiRequest{
	private String signature;
	private HttpEntity entity;
	private String mRequestUri;
	
	public UploadSpeedNotification(String uploadSnycServerUrl, String body, String signature){
		super("POST");
		
		// The base URL is concatenated directly: a base ending in "/" yields base plus
		// "upload/UploadSpeedNotification.action", while a base without it runs the two paths
		// together.
		this.mRequestUri = uploadSnycServerUrl + "upload/UploadSpeedNotification.action";
		this.signature = signature;
		try {
			// StringEntity encodes the body with its default charset; if that throws, the
			// exception is logged and entity stays null.
			this.entity = new StringEntity(body);
		} catch (UnsupportedEncodingException e) {
			CommonUtils.logException(e);
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return uploadSpeedNotification(session);
	}

	
	public Void uploadSpeedNotification(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		//为http Request加上认证信息
		addUrlParam(session, "upload/UploadSpeedNotification.action");
		
		// setHeader replaces any earlier Sig value on the same request rather than adding a second
		// one.
		mHttpRequest.setHeader("Sig", this.signature);
		
		this.setEntity(this.entity);
		
		//发送
		InputStream sr = send(mRequestUri);
		
		if(mbCancelled)
		{
			throw new CancellationException();
		}
		
		// A null stream counts as success here; only a parsed body whose succeeded() is false
		// raises ECloudResponseException.
		if (sr != null) {
			BaseXmlHandler sr2ClParser = new BaseXmlHandler();
			XmlParsers.parser(sr2ClParser, sr);
			sr.close();
			
			if (!sr2ClParser.succeeded()) {
				throw new ECloudResponseException(sr2ClParser.response.mCode, sr2ClParser.response.mMessage);			
			} 
		} 
		return null;
	}
}
