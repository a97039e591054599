/*
 * Asks for more storage space for a family, optionally naming a business account, through a GET
 * with session headers. Any reply is parsed with ErrorAnalysis, and a reported failure becomes a
 * FamilyResponseException. An absent reply is treated as success.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 扩展家庭空间
 *
 */
public class ExtendFamilySpaceRequest extends RestfulRequest<Void> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/manage/extendFamilySpace.action";
	private static final String ACTION_NAME = "family/manage/extendFamilySpace.action";
	
	public ExtendFamilySpaceRequest(long familyId, String busiAccount) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		// A null or empty account is left out of the query instead of being sent empty.
		if(!TextUtils.isEmpty(busiAccount)) {
			setRequestParam("busiAccount", busiAccount);
		}
	}

	public Void send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// Here the body is parsed before the cancellation flag is checked. A server failure is
		// therefore reported even for a cancelled call, while a successful one still ends in
		// CancellationException.
		if(is != null) {
			ErrorAnalysis result = new ErrorAnalysis();
			Analysis.parser(result, is);
			is.close();
			if (!result.succeeded())
				throw new FamilyResponseException(result._error._code, result._error._message);
		}
		
		// Reached only after a successful or absent reply.
		if (mbCancelled)
			throw new CancellationException();
		return null;
	}
}
