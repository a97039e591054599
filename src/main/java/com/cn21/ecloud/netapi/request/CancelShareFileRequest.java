/*
 * Cancels a share with one POST call. The constructor sends shareId and fileId only when each is
 * present. execute runs cancelShareFile, which sends the request, closes the body without reading
 * it and returns null unless an exception ends the call.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CancelShareFileRequest extends ApiRequest{
	public CancelShareFileRequest(Long shareId, Long fileId) {
		super("POST");
		// Each boxed id is optional; for example, shareId 9 with a null fileId sends only
		// shareId="9".
		if(shareId != null){
			setRequestParam("shareId", String.valueOf(shareId));
		}
		if(fileId != null){
			setRequestParam("fileId", String.valueOf(fileId));
		}
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return cancelShareFile(sess);
	}
	
	public Void cancelShareFile(ApiSession sess) 
	throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(sess, "cancelShareFile.action");
		// Session URL data is added first so that the send for this action carries it.
		InputStream is = send("https://netdisk.example/cancelShareFile.action");
		if (is != null) {
			is.close();
		}
		// Cancellation is reported after the response stream has been closed.
		if (mbCancelled) {
			throw new CancellationException();
		}		
		return null;
	}
}
