/*
 * Requests a share link for one file through a GET to the createShareLink action, and returns the
 * ShareLink parsed from the XML reply. createShareLink adds session URL parameters and sends, then
 * checks for cancellation and an empty reply. It parses with ShareLinkHandler and throws the
 * server's code and message when the status is not successful.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ShareLinkHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 创建分享链接
 */
public class CreateShareLink extends ApiRequest{
	
	public CreateShareLink(long fileId, Short shareType){
		super("GET");
		setRequestParam("fileId", String.valueOf(fileId));
		// A null shareType leaves the parameter out; a value of 2 is sent as "2".
		if (shareType!=null) {
			setRequestParam("shareType", String.valueOf(shareType));
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return createShareLink(session);
	}
	
	public ShareLink createShareLink(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(session, "createShareLink.action");
		InputStream in = send("https://backend.example/createShareLink.action");
		// Checked before the null test, so cancellation is reported even when no stream came back.
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in==null) {
			throw new ECloudResponseException("No response content!");
		}
		ShareLinkHandler shareLinkHandler = new ShareLinkHandler();
		XmlParsers.parser(shareLinkHandler, in);
		in.close();
		if (!shareLinkHandler.succeeded()) {
			throw new ECloudResponseException(
					shareLinkHandler.status.mCode, shareLinkHandler.status.mMessage);
		}
		
		return shareLinkHandler.shareLink;
	}

}
