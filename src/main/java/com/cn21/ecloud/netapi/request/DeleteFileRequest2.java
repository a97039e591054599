/*
 * Sends a POST with a fileId to the deleteFile action. Success is signalled by returning null
 * without an exception, and the reply is never read.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class DeleteFileRequest2 extends ApiRequest {

	public DeleteFileRequest2( long fileId ) {
		super("POST");
		this.setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return deleteFile(session);
	}
	
	public Void deleteFile(ApiSession session) throws ECloudResponseException, ClientProtocolException,
													  IOException, CancellationException, IllegalArgumentException {		
		
	    addUrlParam(session, "deleteFile.action");
	    
		// The result of send is not kept or parsed. Only mbCancelled decides between returning
		// null and throwing CancellationException.
		send("https://rest.storage.example/deleteFile.action");
		
		if( mbCancelled )
			throw new CancellationException();
		
		return null;
	}

}
