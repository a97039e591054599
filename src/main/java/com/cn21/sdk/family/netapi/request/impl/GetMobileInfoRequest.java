/*
 * Retrieves phone information for the logged-in user as a MobileInfo bean. The constructor takes
 * no arguments, so the request carries no parameters of its own. send adds session headers for
 * ACTION_NAME, issues a GET and parses the body with MobileInfoAnalysis. It returns
 * analyzer.mobileInfo, and turns cancellation, a missing body or a reported failure into
 * exceptions.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.MobileInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取手机信息
 *
 */
public class GetMobileInfoRequest extends RestfulRequest<MobileInfo> {
	
	// 接入API，接入Host指定唯一操作的对象，ACTION作为操作ID
    private static final String ACTION_NAME = "family/broadband/getMobileInfo.action";
    /**
     * Unlike ACTION_NAME, REQUEST_URI is public and can be read by other classes.
     */
    public static final String REQUEST_URI = "https://api.cloud.189.cn/family/broadband/getMobileInfo.action";

	public GetMobileInfoRequest() {
		super("GET");
	}

	@Override
	public MobileInfo send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// send(REQUEST_URI) performs the call using the headers added just above.
		InputStream in = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new FamilyResponseException("No response content!");
        }

        MobileInfoAnalysis analyzer = new MobileInfoAnalysis();
        Analysis.parser(analyzer, in);
        in.close();

        // The exception carries the server's error code and message from the analyzer.
        if (!analyzer.succeeded()) {
            throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer.mobileInfo;
	}
}
