/*
 * Fetches message labels for a given version string and returns them as MsgTagsResult. The
 * constructor sets the version parameter, and send adds session headers for ACTION_NAME and POSTs
 * to REQUEST_URI. The response is parsed with MsgTagsResultAnalysis, the same parser
 * GetMsgTagsResultRequest uses. It returns analyzer.result, and throws on cancellation, an empty
 * body or a reported error.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.MsgTagsResultAnalysis;
import com.cn21.sdk.family.netapi.bean.MsgTagsResult;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetMessageLabelRequest extends RestfulRequest<MsgTagsResult> {
	private static final String ACTION_NAME = "family/manage/getMessageLabel.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getMessageLabel.action";

	public GetMessageLabelRequest(String version) {
		super("POST");
		// version is set unconditionally, even when null.
		setRequestParam("version", version);
	}

	@Override
	public MsgTagsResult send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
        // The cancel flag is checked once the call returns, before the body is touched.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (in == null) {
        	throw new FamilyResponseException("No response content!");
        }
        MsgTagsResultAnalysis analyzer = new MsgTagsResultAnalysis();
        Analysis.parser(analyzer, in);
        in.close();
        
        // Only a successful analysis lets analyzer.result reach the caller.
        if (!analyzer.succeeded()) {
        	throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer.result;
	}
}
