package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CancelStarFileRequest extends ApiRequest {
	/**
	 * The fileId is always sent; there is no sentinel for "absent".
	 */
	public CancelStarFileRequest(long fileId) {
		super("POST");
        setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		return cancelStarFile(sess);
	}
	
	/**
	 * True only means some body was returned; it is not parsed for a status, and it is closed so
	 * the service's connection is free for its next call.
	 */
	public Boolean cancelStarFile(ApiSession sess) 
	throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(sess, "cancelStarFile.action");
		InputStream is = send("https://netdisk.example/cancelStarFile.action");
		if (is != null) {
			is.close();
		}
		if (mbCancelled) {
			throw new CancellationException();
		}		
		return (is != null);
	}

}
