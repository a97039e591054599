/*
 * Saves files into a family member's space and returns nothing on success. The constructor joins
 * the file IDs into one semicolon-separated parameter and adds the destination folder only when
 * one is given. send adds family headers and posts. It treats an empty body as success, and
 * otherwise parses with ErrorAnalysis, which only decides success or failure. A failed reply
 * becomes GatewayResponseException.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

public class SaveFileToMemberRequest extends RestfulRequest<Void>{

	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/saveFileToMember.action";
	private static final String ACTION_NAME = "ym/saveFileToMember.action";
	
	public SaveFileToMemberRequest(String accessToken, List<String> fileIdList, Long destParentFolderId, long familyId) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
		
		// With a null list, the fileIdList parameter is not sent at all.
		if (fileIdList != null) {
			// Joins in list order; for example, ["11","22","33"] gives "11;22;33", and a
			// one-element list is sent as that ID alone.
			String sfileIdList = fileIdList.get(0);
			for (int i = 1; i < fileIdList.size(); i++)
				sfileIdList += ";" + fileIdList.get(i);
			setRequestParam("fileIdList", sfileIdList);
		}
		
		// A null folder omits the parameter, while familyId is sent in every case.
		if (destParentFolderId != null)
			setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
		setRequestParam("familyId", String.valueOf(familyId));
	}

	@Override
	public Void send(Session session) {
		try {
			addFamilyHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			if (mbCancelled) {throw new CancellationException();}
			
			// Unlike the query requests, an empty body counts as success here and returns null.
			if(inputStream == null){return null;}
			
			ErrorAnalysis analysis = new ErrorAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();
			
			if (!analysis.succeeded()) {
				// Only the error fields matter, since the call has no payload to return.
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			} else {
				return null;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
