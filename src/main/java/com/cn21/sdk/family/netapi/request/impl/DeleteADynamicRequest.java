/*
 * Deletes one dynamic entry from a family by sending the family id and the dynamic id as GET
 * parameters under session headers. send does not parse the reply: any returned stream is closed
 * unread, and the method returns null unless the request was cancelled.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class DeleteADynamicRequest extends RestfulRequest<Void> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/file/delFamilyDynamic.action";
	private static final String ACTION_NAME = "family/file/delFamilyDynamic.action";
	
	public DeleteADynamicRequest(long familyId, long dynamicId) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("dynamicId", String.valueOf(dynamicId));
	}

	public Void send(Session session) throws FamilyResponseException, 
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// The stream is closed before the cancellation check, so it is released even when the call
		// then throws CancellationException.
		if (is != null)
			is.close();
		if (mbCancelled)
			throw new CancellationException();
		return null;
	}
}
