/*
 * Shares a list of files into a family by sending the family id, each file id and an optional
 * destination folder as GET parameters. It then checks any reply with ErrorAnalysis and throws
 * FamilyResponseException on a failure reply.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ShareFileToFamilyRequest extends RestfulRequest<Void> {
	
	private static final String ACTION_NAME = "family/file/shareFileToFamily.action";
	
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/shareFileToFamily.action";

	public ShareFileToFamilyRequest(long familyId, List<Long> fileIdList,
			Long destParentId) {
		super("GET");

		setRequestParam("familyId", String.valueOf(familyId));
		if (fileIdList != null) {
			// Each id is added under the same key, fileIdList, with one call per element in list
			// order. For ids [11, 12] the key is set twice, first with "11" and then with "12". A
			// null list adds no file ids.
			for (int i = 0; i < fileIdList.size(); i++) {
				setRequestParam("fileIdList",
						String.valueOf(fileIdList.get(i).longValue()));
			}
		}
		// A null destParentId leaves the parameter out rather than sending a value.
		if (destParentId != null) {
			setRequestParam("destParentId", String.valueOf(destParentId));
		}
	}

	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		if (mbCancelled)
			throw new CancellationException();

		// An empty reply is accepted as success and null is returned.
		if (is != null) {
			
			ErrorAnalysis analysis = new ErrorAnalysis();
			
			Analysis.parser(analysis, is);
			
			is.close();
			
			if( !analysis.succeeded() ){
				throw new FamilyResponseException(analysis._error._code, analysis._error._message);
			}
		
		}

		return null;
	}
}
