/*
 * Fetches the list of QoS capabilities as a QosAbilityList. The constructor adds no parameters, so
 * only the session headers identify the caller. send adds those headers for ACTION_NAME, issues a
 * GET and feeds the body to QosAbilityListAyalysis. It returns analyzer.mQosAbilityList, and
 * throws on cancellation, a missing body or a failure reported by the analysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.QosAbilityListAyalysis;
import com.cn21.sdk.family.netapi.bean.QosAbilityList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取Qos能力列表
 */
public class GetQosAbilityListRequest extends RestfulRequest<QosAbilityList> {
	private static final String ACTION_NAME = "family/qos/getQosAbilityList.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/qos/getQosAbilityList.action";
	
	public GetQosAbilityListRequest() {
		super("GET");
	}

	@Override
	public QosAbilityList send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// Cancellation is checked right after this call and before the body is read.
		InputStream in = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (in == null) {
        	throw new FamilyResponseException("No response content!");
        }
        QosAbilityListAyalysis analyzer = new QosAbilityListAyalysis();
        Analysis.parser(analyzer, in);
        in.close();
        
        // The server's error code and message from the analyzer are passed into the exception.
        if (!analyzer.succeeded()) {
        	throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer.mQosAbilityList;
	}

}
