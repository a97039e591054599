/*
 * Sends a GET to the activeShare action, with an optional shareId, and reports success only by
 * returning without an exception. The response body is never read.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ActiveShareRequest extends ApiRequest{

	/**
	 * A null multimediaShareId leaves shareId off the request entirely.
	 */
	public ActiveShareRequest(Long multimediaShareId){
		super("GET");
		if (multimediaShareId != null){
			this.setRequestParam("shareId", String.valueOf(multimediaShareId));
		}
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return activeShare(session);
	}
	
	/**
	 * Any response stream is closed before the cancellation check, so a cancelled call still
	 * releases it. A null stream is accepted because no content is parsed.
	 */
	public Void activeShare(ApiSession session) throws ECloudResponseException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(session, "activeShare.action");
		
		InputStream stream = send("https://rest.storage.example/activeShare.action");
		if(stream != null)
			stream.close();
		
		if(mbCancelled)
			throw new CancellationException();
		
		return null;
	}

}
