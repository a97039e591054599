/*
 * Triggers the getCancelBindCode action with a GET that sets no parameters of its own. Nothing is
 * read from the reply, and success is a null return without an exception.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetCancelBindCodeRequest extends ApiRequest{
	
	/**
	 * No request parameters are set here; the request carries only whatever addUrlParam
	 * contributes from the session.
	 */
	public GetCancelBindCodeRequest(){
		super("GET");
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return getCancelBindCode(session);
	}
	
	public Void getCancelBindCode( ApiSession session ) throws ECloudResponseException, IOException, CancellationException, IllegalArgumentException{
		this.addUrlParam(session, "getCancelBindCode.action");
		
		InputStream stream = send("https://rest.storage.example/getCancelBindCode.action");
		
		// The stream may be null and is closed before the cancellation check, because no content
		// is parsed.
		if( stream != null )
        	stream.close();
		
		if( mbCancelled )
			throw new CancellationException();
		
		return null;
	}
	
}
