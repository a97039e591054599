/*
 * Sends a POST asking the server to copy a shared file, optionally into a given parent folder, and
 * returns nothing from the reply. sendCopy adds session URL parameters for the copyShareFile
 * action, sends, and discards the response body.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CopyShareFile extends ApiRequest{
	
	public CopyShareFile(long beSharedFileId, Long parentFolderId){
		super("POST");
		setRequestParam("beSharedFileId", String.valueOf(beSharedFileId));
		// With a null parentFolderId the parameter is left out.
		if(parentFolderId != null)
			setRequestParam("parentFolderId", String.valueOf(parentFolderId));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return sendCopy(session);
	}
	
	public Void sendCopy(ApiSession session) throws ECloudResponseException,
	ClientProtocolException, IOException, CancellationException,
	IllegalArgumentException {
			addUrlParam(session, "copyShareFile.action");
			InputStream in = send("https://backend.example/copyShareFile.action");
			// The reply body is closed without being read; cancellation is checked only after
			// that.
			if (in!=null) {
				in.close();
			}
			if (mbCancelled) {
				throw new CancellationException();
			}
			return null;
	}

}
