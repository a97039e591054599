/*
 * Requests a play URL for a video file, given a file ID and two numeric options. Unlike the family
 * requests, it sends no access token and adds session headers instead of family headers. send
 * posts, checks for cancellation and a missing body, and parses with PlayUrlResultAnalysis. It
 * returns playUrlResult on success and otherwise throws GatewayResponseException with the server's
 * code and message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.PlayUrlResultAnalysis;
import com.cn21.sdk.gateway.netapi.bean.PlayUrlResult;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetVideoPlayUrlRequest extends RestfulRequest<PlayUrlResult>{

	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/videoPlay.action";
	private static final String ACTION_NAME = "ym/videoPlay.action";
	
	public GetVideoPlayUrlRequest(long fileId, long definition, long protocolType) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// The key strings here are exactly what the server receives, so changing their spelling
		// changes the request. Each long is sent as decimal text.
		setRequestParam("definiton", String.valueOf(definition));
		setRequestParam("procotolType", String.valueOf(protocolType));
	}

	@Override
	public PlayUrlResult send(Session session) {
		try {
			// Session headers are used here, not family headers, so this request depends on the
			// session alone for authorisation data.
			addSessionHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			if (mbCancelled) {throw new CancellationException();}
			
			if(inputStream == null) {throw new GatewayResponseException("No response content!");}
			
			PlayUrlResultAnalysis analysis = new PlayUrlResultAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();

			if (analysis.succeeded()) {
				return analysis.playUrlResult;
			} else {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			}
		} catch (Throwable thrown) {
			// Any failure is rethrown as is, including checked exceptions.
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
