/*
 * Cancels a group space with one POST call carrying its id. execute runs cancelGroupSpace, which
 * sends the request and returns null if neither send nor the cancellation check throws.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CancelGroupSpaceRequest extends ApiRequest{
	public CancelGroupSpaceRequest(long groupSpaceId) {
		super("POST");
        // The id is sent as decimal text, e.g. 1024 becomes "1024".
        setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
	}
	
	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return cancelGroupSpace(sess);
	}

	
	public Void cancelGroupSpace(ApiSession sess) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(sess, "cancelGroupSpace.action");
		// The body returned by send is not kept or read, so the outcome depends only on whether
		// send throws.
		send("https://netdisk.example/cancelGroupSpace.action");
		// A cancelled request ends in CancellationException instead of the null success value.
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
}
