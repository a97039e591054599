/*
 * Sends a GET with a family id and a file id to a fixed endpoint, then returns null without
 * reading any reply body.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class SetFamilyAnimeRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "family/file/setFamilyAnime.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/setFamilyAnime.action";
	
	public SetFamilyAnimeRequest(long familyId, long fileId) {
		super("GET");
		
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Void send(Session session) throws FamilyResponseException,
			IOException, CancellationException, IllegalArgumentException {
		// Session headers are added here rather than in the constructor because they need the
		// Session, which only send receives.
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);
		
		// The reply is closed unread, so success means only that the call returned. Cancellation
		// is checked after the close.
		if(is != null){
			is.close();
		}
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		return null;
	}

}
