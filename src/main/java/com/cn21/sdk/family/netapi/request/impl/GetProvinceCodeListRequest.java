/*
 * Downloads the list of province codes for the broadband feature as a ProvinceList. The
 * constructor sets no parameters, so the session headers alone identify the caller. send adds them
 * for ACTION_NAME, issues a GET and parses the response with ProvinceListAnalysis. It returns
 * analyzer.provinceList, or throws on cancellation, a missing body or a reported error.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ProvinceListAnalysis;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取省份代码列表
 *
 */
public class GetProvinceCodeListRequest extends RestfulRequest<ProvinceList> {
	
	// 接入API，接入Host指定唯一操作的对象，ACTION作为操作ID
    private static final String ACTION_NAME = "family/broadband/getProvinceCodeList.action";
    /**
     * REQUEST_URI is public here, so other classes can read the endpoint.
     */
    public static final String REQUEST_URI = "https://api.cloud.189.cn/family/broadband/getProvinceCodeList.action";

	public GetProvinceCodeListRequest() {
		super("GET");
	}

	@Override
	public ProvinceList send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// The headers added just before this call go out with the request.
		InputStream in = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (in == null) {
        	throw new FamilyResponseException("No response content!");
        }
        ProvinceListAnalysis analyzer = new ProvinceListAnalysis();
        Analysis.parser(analyzer, in);
        in.close();
        
        // A failed analysis is turned into an exception with the server's code and message.
        if (!analyzer.succeeded()) {
        	throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer.provinceList;
	}

}
