/*
 * Sends a GET with a family id and a file id to a fixed favourite-file endpoint and parses the
 * reply with ErrorAnalysis. When the reply reports failure, it throws FamilyResponseException with
 * the server's code and message.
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

public class SetFamilyFavoriteFileRequest extends
		RestfulRequest<Void> {

    private static final String ACTION_NAME = "family/file/setFamilyFavoriteFile.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/setFamilyFavoriteFile.action";
    
	public SetFamilyFavoriteFileRequest(long familyId, long fileId) {
		super("GET");
		
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		Void ret = null;
		addSessionHeaders(session, ACTION_NAME);
	
		InputStream is = send(REQUEST_URI);
		
		// Cancellation is checked before the body is parsed, so a cancelled call throws even if a
		// reply arrived.
		if(mbCancelled){
			throw new CancellationException();
		}
		
		// A null stream counts as success and null is returned. Only a parsed reply can raise a
		// server error.
		if(is != null){
			ErrorAnalysis analysis = new ErrorAnalysis();
			
			Analysis.parser(analysis, is);
			
			is.close();
			
			if( !analysis.succeeded() ){
				throw new FamilyResponseException(analysis._error._code, analysis._error._message);
			}
		}
		return ret;
	}

}
