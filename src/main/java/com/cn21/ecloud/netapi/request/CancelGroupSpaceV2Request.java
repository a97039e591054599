/*
 * Cancels a group space through the v2group action with one POST call carrying its id. execute
 * runs cancelGroupSpace, which adds session URL data, sends the request and closes the unread
 * reply. It then throws CancellationException if the call was cancelled and otherwise returns
 * null.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CancelGroupSpaceV2Request extends ApiRequest {
	
	public CancelGroupSpaceV2Request(long groupSpaceId) {
		super("POST");
        // The long id is converted to decimal text, e.g. 77 goes out as "77".
        setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
	}
	
	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return cancelGroupSpace(sess);
	}

	
	/**
	 * The response stream is closed unread; failure shows only through exceptions from send or
	 * through cancellation.
	 */
	public Void cancelGroupSpace(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		// The action path includes the v2group prefix, and the same path is used by both
		// addUrlParam and send.
		addUrlParam(sess, "v2group/cancelGroupSpace.action");
		java.io.InputStream stream = send("https://netdisk.example/v2group/cancelGroupSpace.action");
		if (stream != null) {
			stream.close();
		}
		// Tested after the close, so even a cancelled call releases its stream.
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}

}
