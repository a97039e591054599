/*
 * Removes one file from a family group's favourites by sending the family id and file id as GET
 * parameters. send adds session headers for the action path, makes the call, throws if cancelled,
 * and checks any body with ErrorAnalysis. A reported failure becomes FamilyResponseException, and
 * otherwise null is returned.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 取消收藏文件. 取消1个家庭云收藏文件。*/

public class CancelFamilyFavoriteFileRequest extends RestfulRequest<Void>
{
	private static final String ACTION_NAME = "family/file/cancelFamilyFavoriteFile.action";
	
	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/file/cancelFamilyFavoriteFile.action" ;
	
	/** 取消收藏文件
	 * @param familyId 家庭云ID
	 * @param fileId 文件ID
	 */
	public CancelFamilyFavoriteFileRequest(long familyId,long fileId){
		super("GET");
		// Both ids are longs sent as decimal text; for example, fileId 88 becomes "88". No range
		// checks are made, so zero or negative values go out as given.
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("fileId", String.valueOf(fileId));
	}
	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);
				
		InputStream inputStream = send(REQUEST_URI);
		
		if ( mbCancelled )
		{
			throw new CancellationException();
		}
		
		// A missing body is not an error for this call and falls through to the null return.
		if ( inputStream != null )
		{
			ErrorAnalysis errorAnalysis = new ErrorAnalysis();
			Analysis.parser(errorAnalysis, inputStream);
			inputStream.close();
			
			if ( !errorAnalysis.succeeded() )
			{
				throw new FamilyResponseException(errorAnalysis._error._code, errorAnalysis._error._message);
			}
		}
		
		return null;
		
	}
	
}
